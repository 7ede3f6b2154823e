// Stand-in for the outside com.prinofen.factorycast library, which cannot be had: polls PLC memory
// and fires each reading to the listeners.
package com.prinofen.factorycast;

import com.ghgande.j2mod.modbus.facade.ModbusTCPMaster;

public class MonitorRef extends ReadRef {
   private volatile Thread poller;

   public MonitorRef(ModbusTCPMaster adaptor)
      {
      super(adaptor);
      }

   /** Reads every 500 ms and fires a "value" event with the int[] each time. */
   public void register()
      {
      Thread me = new Thread(() -> {
         while (this.poller == Thread.currentThread()) {
            try {
               int[] values = this.read();
               // a reading that comes in after deregister() is dropped
               if (this.poller == Thread.currentThread()) {
                  this.changes.firePropertyChange("value", null, values);
                  }
            } catch (Exception e) {
               System.err.println("monitor read failed: " + e);
               }
            try {
               Thread.sleep(500);
            } catch (InterruptedException e) {
               return;
               }
            }
         });
      me.setDaemon(true);
      this.poller = me;
      me.start();
      }

   public void deregister()
      {
      this.poller = null;
      }
}
