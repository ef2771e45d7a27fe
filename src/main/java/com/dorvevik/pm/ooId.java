/*
 * Identifies a stored object by database, OC, page and slot numbers plus a type number, and can be
 * serialized. equals compares all five fields, but hashCode mixes only the first four, so ids that
 * differ only in typeN share a hash yet are unequal. getStoreString writes
 * "#DB-OC-page-slot:typeN", and oidFrom parses that form, or the short form without typeN, back
 * into an ooId. Package-private setters let the subclass ooIdPQ fill fields one at a time.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;

import java.io.Serializable;

public class ooId implements com.dorvevik.db.app.ooId, Serializable
{
   /**
    * DB starts at -1, so a default-constructed ooId is not reported by isNull, which requires DB
    * 0.
    */
   private int DB = -1;
   private int OC = 0;
   private int page = 0;
   private int slot = 0;
   private long typeN = 0;

   public ooId() {}

   public ooId(ooId id)
   {
      this.DB = id.getDB();
      this.OC = id.getOC();
      this.page = id.getPage();
      this.slot = id.getSlot();
      this.typeN = id.getTypeN();
   }

   public ooId(int db, int oc, int page, int slot, long typeN)
   {
      this.DB = db;
      this.OC = oc;
      this.page = page;
      this.slot = slot;
      this.typeN = typeN;
   }

   public int getDB()  { return this.DB; }
   public int getOC()  { return this.OC; }
   public int getPage(){ return this.page; }
   public int getSlot(){ return this.slot; }
   public long getTypeN() { return this.typeN; }

   /**
    * Package-private setters, exposed publicly only through ooIdPQ.
    */
   void DB(int DB)                    {this.DB = DB;}
   void OC(int OC)                    {this.OC = OC;}
   void page(int p)                    {this.page = p;}
   void slot(int s)                    {this.slot = s;}
   void typeN(long typeN)             {this.typeN = typeN;}

   /* (non-Javadoc)
    * @see java.lang.Object#equals(java.lang.Object)
    */
   public boolean equals(Object obj)
   {
     // Because instanceof is used, an ooIdPQ and an ooId with the same five fields are equal. Null
     // or other types give false.
     if (obj instanceof ooId) {
        ooId compId = (ooId)obj;
        return (DB == compId.getDB() &&
                OC == compId.getOC() &&
                page == compId.getPage() &&
                slot == compId.getSlot() &&
                typeN == compId.getTypeN());
     }
     return false;
   }

   /* (non-Javadoc)
    * @see java.lang.Object#hashCode()
    */
   public int hashCode()
   {
      // Must be strictly compatible with equals so that collections function.
      return DB ^ (OC * 37) ^ (page * 43) ^ (slot * 47);
   }


   /**
    * Generates a string representation of this oid in a format convenient to users.
    * The current format is: #DB-OC-page-slot
    * @return a short string representing this oid
    */
   public String getString () {
      return printShortString ();
   }

    public long getStoreLong() {
        // Asks the current thread's session connection for the connection id matching this oid.
        return SessionPersistor.mySession().connection().ooObj_getConnIdFor(this, false);
    }

   /**
    * Generates a string representation of this oid in a long format for use in debugging.
    * The current format is: #DB-OC-page-slot(page/slot: nnn) typeN: ttt
    * where nnn is the page and slot combined
    * @return representation of this oid
    *
    */
   public String printString() {
      return "#" + DB + "-" + OC + "-" + page + "-" + slot + "(page/slot: " + pageAndSlot() + ")" + " typeN: " + typeN;
   }

   public String printShortString() {
      return "#" + DB + "-" + OC + "-" + page + "-" + slot;
   }

    public String getStoreString() {
        return "#" + DB + "-" + OC + "-" + page + "-" + slot + ":" + typeN;
    }

    public long pageAndSlot() {
      // The page is shifted 16 bits and the slot is added, not ORed. For example, page 3 and slot
      // 5 give 3*65536+5=196613. A slot of 65536 or more spills into the page bits.
      return ((long) page << 16) + slot;
   }

   public boolean isDead() {
      return false;
   }

   /**
    * Generates a OID from a oid string in the format #DB-OC-page-slot:TypeN
    * or #DB-OC-page-slot
    */
   public static ooId oidFrom( String string )
   {
      ooId oid = new ooId();

      // The shortest accepted form, such as "#1-2-3-4", has 8 characters.
      if (string.length() < 8) {
         throw new ObjyRuntimeException("invalid ooId string");
      }

      if (!string.startsWith("#")) {
         throw new ObjyRuntimeException("invalid ooId string");
      }

      // After the '#' is dropped, DB, OC and page are each read up to the next '-'. Every missing
      // separator or non-numeric part throws ObjyRuntimeException.
      String remainder = string.substring(1);
      int index = 0;

      int lastIndex = remainder.indexOf("-", index);
      if (lastIndex == -1) {
         throw new ObjyRuntimeException("invalid ooId string");
      }

      String value = remainder.substring(index, lastIndex);
      index = lastIndex + 1;

      try {
         oid.DB = Integer.valueOf(value).intValue();
      } catch(Exception e) {
         throw new ObjyRuntimeException("invalid ooId string");
      }

      lastIndex = remainder.indexOf("-", index);
      if (lastIndex == -1) {
         throw new ObjyRuntimeException("invalid ooId string");
      }

      value = remainder.substring(index, lastIndex);
      index = lastIndex + 1;

      try {
         oid.OC = Integer.valueOf(value).intValue();
      } catch(Exception e) {
         throw new ObjyRuntimeException("invalid ooId string");
      }

      lastIndex = remainder.indexOf("-", index);
      if (lastIndex == -1) {
         throw new ObjyRuntimeException("invalid ooId string");
      }

      value = remainder.substring(index, lastIndex);
      index = lastIndex + 1;

      try {
         oid.page = Integer.valueOf(value).intValue();
      } catch(Exception e) {
         throw new ObjyRuntimeException("invalid ooId string");
      }

      // If no ':' follows the page, the rest of the string is the slot and typeN is 0. For
      // example, "#1-2-3-4" gives slot 4 and typeN 0, while "#1-2-3-4:77" gives slot 4 and typeN
      // 77.
      lastIndex = remainder.indexOf(":", index);
      if (lastIndex == -1) {
         value = remainder.substring(index);

         try {
            oid.slot = Integer.valueOf(value).intValue();
         } catch(Exception e) {
            throw new ObjyRuntimeException("invalid ooId string");
         }
         oid.typeN = 0L;
         return oid;
      }

      value = remainder.substring(index, lastIndex);
      index = lastIndex + 1;

      try {
         oid.slot = Integer.valueOf(value).intValue();
      } catch(Exception e) {
         throw new ObjyRuntimeException("invalid ooId string");
      }

      value = remainder.substring(index);

      try {
         // typeN is parsed as a long, matching its field type.
         oid.typeN = Long.valueOf(value).longValue();
      } catch(Exception e) {
         throw new ObjyRuntimeException("invalid ooId string");
      }

      return oid;
   }

   /**
     * Tests whether this reference is the null reference.
     *
     * @return true if this is a null ooId, otherwise false.
     */
    public boolean	isNull(){
         // typeN is ignored, so an id whose four location fields are all 0 counts as null whatever
         // its type number.
         if (    (getDB() == 0)
              && (getOC() == 0)
              && (getPage() == 0)
              && (getSlot() == 0) ) {
             return true;
         } else {
             return false;
         }
    }
}
