package com.prinofen.sysdiag.qbf;

/** One module's entry in the PLC's I/O map, as TrafficCop reads it. */
public class ModuleDescriptor {
   public boolean safety;
   public int moduleType;
   public int numInputBytes;
   public int numOutputBytes;
   public int inputsReference;    // 0 = 1x bits, 2 = 3x words
   public int outputsReference;   // 1 = 0x bits, 3 = 4x words
   public int inStartReference;
   public int outStartReference;
}
