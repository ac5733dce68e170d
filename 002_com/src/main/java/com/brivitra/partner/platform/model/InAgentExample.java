package com.brivitra.partner.platform.model;

/**
 * Example of agent.
 */
public class InAgentExample {
}
