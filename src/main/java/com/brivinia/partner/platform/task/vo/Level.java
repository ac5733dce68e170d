/*
 * Agent levels, each with a display name and a numeric code; getLevel turns a stored code back
 * into its constant by scanning values() and throws IllegalArgumentException when no constant
 * matches.
 */
package com.brivinia.partner.platform.task.vo;

import org.apache.commons.lang3.Validate;

public enum Level {
    DISTRIBUTORS("渠道商",0), OPRATOR("运营商",1), FACILITATOR("顶级运营商",2),SERVICE("服务商",10);
    public final String name;
    public final int value;

    Level(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public static Level getLevel(int currentLevel){
        Validate.notNull(currentLevel);
        for (Level level : Level.values()) {
            if (level.value == currentLevel) {
                return level;
            }
        }
        throw new IllegalArgumentException("级别为空");
    }
}
