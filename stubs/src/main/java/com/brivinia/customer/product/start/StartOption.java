package com.brivinia.customer.product.start;

/**
 * Stand-in for the maker's start framework (not served): how Start runs the service.
 */
public class StartOption {

    private final SpringProfile springProfile;
    private final StartType startType;
    private final StartProtocol startProtocol;

    public StartOption(SpringProfile springProfile, StartType startType, StartProtocol startProtocol) {
        this.springProfile = springProfile;
        this.startType = startType;
        this.startProtocol = startProtocol;
    }

    public SpringProfile getSpringProfile() {
        return springProfile;
    }

    public StartType getStartType() {
        return startType;
    }

    public StartProtocol getStartProtocol() {
        return startProtocol;
    }
}
