package com.dorvevik.pm.tmi;

public interface TMIConstants
{
    /**
     * Association direction codes, 0 to 3.
     */
    public static final int otiAssocDown = 0;
    public static final int otiAssocUp = 1;
    public static final int otiAssocSelfReference = 2;
    public static final int otiAssocUnknown = 3;

   /* otiType* are intended for use in getting the type of basic members. */
    public static final int otiTypeNONE = 0;
    public static final int otiTypeCHAR = 1;
    public static final int otiTypeINT8 = 2;
    public static final int otiTypeUINT8 = 3;
    public static final int otiTypeINT16 = 4;
    public static final int otiTypeUINT16 = 5;
    public static final int otiTypeINT32 = 6;
    public static final int otiTypeUINT32 = 7;
    public static final int otiTypeFLOAT32 = 8;
    public static final int otiTypeFLOAT64 = 9;
    public static final int otiTypeCHAR_PTR = 10;
    /**
     * The codes skip 11 to 14, so otiTypeNumEntries (20) is one past the highest code, not a count
     * of the defined types.
     */
    public static final int otiTypeINT64 = 15;
    public static final int otiTypeUINT64 = 16;
    public static final int otiTypeCHAR16 = 17;
    public static final int otiTypeCHAR32 = 18;
    public static final int otiTypeBOOLEAN = 19;
    public static final int otiTypeNumEntries = 20;

   /* otiClass* specify the desired access-level for the schema class. */
    public static final int otiClassRead = 1;
    /**
     * These are the values passed as openMode to the findClass calls; compare() in
     * OtiVArrayOidDesc passes 1, which is otiClassRead.
     */
    public static final int otiClassUpdate = 2;

   /** These constants indicate the kind (data structure--array, struct, etc.)
    * of member.
    */
    public static final int otiMemberInvalid = 0;
    /**
     * Member kind codes; each VArray kind has its own descriptor class in this package.
     */
    public static final int otiMemberBasic = 1;
    public static final int otiMemberEmbedded = 2;
    public static final int otiMemberVArrayBasic = 3;
    public static final int otiMemberVArrayStruct = 4;
    public static final int otiMemberVArrayOid = 5;
    public static final int otiMemberUniAssoc = 6;
    public static final int otiMemberBiAssoc = 7;
    public static final int otiMemberOid = 8;

   /* These constants indicate visibility of a member within its
    * class: public, protected or private. */ 
    public static final int otiVisPublic = 1;
    /**
     * Private is 2 and protected is 3, so the numbers do not follow the order "public, protected,
     * private" given in the comment above.
     */
    public static final int otiVisPrivate = 2;
    public static final int otiVisProtected = 3;

	/*------  Values for "membCopyBehavior" flags. */
	/** ..... drop this member on copy */
	public static final byte OTI_COPY_DROP = 1;
	
	/** .....  move this member on copy */
	public static final byte OTI_COPY_MOVE = 2;
	
	/** .....  copy this member on copy */
	public static final byte OTI_COPY_COPY = 3;


	/*------  Values for "membVersionBehavior" flags. */
	/** ..... drop this member on versioning */
	public static final byte OTI_VERSION_DROP = 1;
	
	/** .....  move this member on versioning */
	public static final byte OTI_VERSION_MOVE = 2;
	
	/** .....  copy this member on versioning */
	public static final byte OTI_VERSION_COPY = 3;


	/*------  Values for "membPropagateBehavior" flags. */
	/** ..... Propagated locks are locked */
	public static final byte OTI_PROP_LOCK = 1;
	
	/** ..... Propagated locks are unlocked */
	public static final byte OTI_PROP_UNLOCK = 2;
	
	/** ..... Object is deleted when ancestor is deleted */
	public static final byte OTI_PROP_DELETE = 4;
	
	/** ..... Object is copied when ancestor is copied */
	public static final byte OTI_PROP_COPY = 8;

	/*------  "membInlineBehavior" values */
       /** ..... value not specified */
       public static final byte OTI_INLINE_NONE = 0;
	/** ..... value is undefined */
	public static final byte OTI_INLINE_UNDEFINED = 1;

	/** ..... short inline value */
	public static final byte OTI_INLINE_SHORT = 2;

	/** ..... long inline value */
	public static final byte OTI_INLINE_LONG = 3;

	/*------  Kinds of change between db & java schema */
	/** ..... there has been no modification between db & java schema          */
	public static final byte otiNoChange = 0;

	/** ..... conversion change between db & java                               */
	public static final byte otiConversion = 1;

	/** ..... not a conversion change, access change                             */
	public static final byte otiNonConversionAccessChange = 2;

	/** ..... not a conversion change, assoc change                              */
	public static final byte otiNonConversionAssocChange = 3;

}
