// Stand-in for the outside com.prinofen.factorycast library, which cannot be had: a Modbus/TCP
// connection to a PLC through j2mod.
package com.prinofen.factorycast;

import com.ghgande.j2mod.modbus.facade.ModbusTCPMaster;

public class CommBeanSupport implements CommBean {
   private ModbusTCPMaster adaptor;

   public CommBeanSupport(String host, int port)
      {
      this.adaptor = new ModbusTCPMaster(host, port);
      }

   public ModbusTCPMaster getAdaptor()
      {
      return this.adaptor;
      }
}
