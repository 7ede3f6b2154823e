// Stand-in for the outside com.prinofen.factorycast library, which cannot be had: reads PLC memory
// over Modbus/TCP through j2mod.
package com.prinofen.factorycast;

import com.ghgande.j2mod.modbus.facade.ModbusTCPMaster;
import com.ghgande.j2mod.modbus.procimg.InputRegister;
import com.ghgande.j2mod.modbus.util.BitVector;

public class ReadRef extends Ref {
   private ModbusTCPMaster adaptor;
   private String address;
   private short quantity;

   public ReadRef(ModbusTCPMaster adaptor)
      {
      this.adaptor = adaptor;
      }

   /**
    * A Modbus reference: the first digit picks the table (0 coils, 1 discrete inputs, 3 input
    * registers, 4 holding registers), the rest is the 1-based number.
    */
   public void setAddress(String address)
      {
      this.address = address;
      }

   public void setDatatype(short datatype)
      {
      // the address's table decides between bits and words here
      }

   public void setQuantity(short quantity)
      {
      this.quantity = quantity;
      }

   /** Reads quantity items once: bits as 0/1, registers as their 16-bit values. */
   public int[] read() throws Exception
      {
      if (!this.adaptor.isConnected()) {
         this.adaptor.connect();
         }
      char table = this.address.charAt(0);
      int ref = Integer.parseInt(this.address.substring(1)) - 1;
      int[] values = new int[this.quantity];
      if (table == '0' || table == '1') {
         BitVector bits = table == '0' ? this.adaptor.readCoils(ref, this.quantity)
            : this.adaptor.readInputDiscretes(ref, this.quantity);
         for (int i = 0; i < values.length; i++) {
            values[i] = bits.getBit(i) ? 1 : 0;
            }
      } else {
         InputRegister[] registers = table == '3'
            ? this.adaptor.readInputRegisters(ref, this.quantity)
            : this.adaptor.readMultipleRegisters(ref, this.quantity);
         for (int i = 0; i < values.length; i++) {
            values[i] = registers[i].getValue();
            }
         }
      return values;
      }
}
