// Stand-in for the outside com.prinofen.factorycast library, which cannot be had: the monitor bean
// the screen makes for a module's points.
package com.prinofen.factorycast;

import com.ghgande.j2mod.modbus.facade.ModbusTCPMaster;

public class MonitorBits extends MonitorRef {
   public MonitorBits(ModbusTCPMaster adaptor)
      {
      super(adaptor);
      }
}
