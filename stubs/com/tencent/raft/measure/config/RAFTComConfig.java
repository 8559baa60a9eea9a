package com.tencent.raft.measure.config;

/** Stand-in for RAFT's component config: a component name and its version. */
public class RAFTComConfig {
    public final String name;
    public final String version;

    public RAFTComConfig(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
