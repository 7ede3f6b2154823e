// Stand-in for the outside com.prinofen.factorycast library, which cannot be had: a connection to a
// PLC, which the screen only hands on.
package com.prinofen.factorycast;

public interface CommBean {
}
