/*
 * Writes member descriptors into schema class refs for the persistent classes an earlier phase
 * marked as new or as needing evolution. The entry method walks the holders and picks one of three
 * paths. A new class is built from scratch. A conversion-evolved class is rebuilt, reusing member
 * IDs from its old class ref wherever a field still converts. A non-conversion change either adds
 * associations or updates member visibility on the existing ref. Relationship objects are shared
 * state: each added association writes its member ID, association number and direction back into
 * its Relationship, and the inverse side reads those values when it is added later. Every touched
 * class ref is saved, its tracked entry deleted and the holder's reference cleared, in that order.
 */
package com.dorvevik.pm.sm;

import com.dorvevik.db.NonPersistentClassException;
import com.dorvevik.db.ObjyError;
import com.dorvevik.db.ObjySchemaException;
import com.dorvevik.db.app.Relationship;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.app.ooReference;
import com.dorvevik.pm.Access;
import com.dorvevik.pm.NonSessionConnection;
import com.dorvevik.pm.tmi.OtiAbstractMember;
import com.dorvevik.pm.tmi.OtiBasicDesc;
import com.dorvevik.pm.tmi.OtiBiAssocDesc;
import com.dorvevik.pm.tmi.OtiClassRef;
import com.dorvevik.pm.tmi.OtiEmbeddedDesc;
import com.dorvevik.pm.tmi.OtiMember;
import com.dorvevik.pm.tmi.OtiOidDesc;
import com.dorvevik.pm.tmi.OtiUniAssocDesc;
import com.dorvevik.pm.tmi.OtiVArrayBasicDesc;
import com.dorvevik.pm.tmi.OtiVArrayStructDesc;

import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Vector;

class PhaseIV extends SMPhases {

    PhaseIV( SchemaManager manager ) {
        super( manager );
    }



	/**
	 * Handles each holder in enumeration order. Holders that are already in the schema and need no
	 * evolution are skipped entirely.
	 */
	void populateClassRefsFieldsForNewAndEvolvedClasses( SMClasses holders )
	{
		Enumeration en = holders.elements();

		while( en.hasMoreElements() ) {
			SMClassHolder	holder = (SMClassHolder)en.nextElement();
			OtiClassRef classRef = holder.getClassRef();

			String className = holder.getJavaClass().getName();
			PersistentClassInfo clsInfo = getInfoFromTableOrNull(className);

			// New class path: the class ref is filled in, saved, and only then removed from
			// tracking, so the save sees the full member list.
			if ( !holder.isAlreadyInSchema() ) {
				classRef.access(2);
				populateNewSchemaClass( classRef, holder );
				classRef.save();
				deleteTrackedClassRef( classRef );
				holder.setClassRef( null );
			}
			else if ( holder.isEvolutionNeeded() ) {
				if ( holder.isConversionEvolutionNeeded() ) {
					OtiClassRef oldClassRef = holder.getOldClassRef();
					// The old ref is opened alongside the new one because
					// populateEvolvedSchemaClass looks up each field by name in the old ref to
					// recover its member ID.
					oldClassRef.access(1);
					classRef.access(2);

					populateEvolvedSchemaClass( classRef, holder, oldClassRef );

					// setChangeBase reads embedded(0) from both refs, so it must run after
					// populateEvolvedSchemaClass has inserted the new base-class member at
					// position 0.
					if( holder.isChangeBaseNeeded() ) {
						setChangeBase( classRef, holder, oldClassRef );
					}

					oldClassRef.save();
					classRef.save();

					deleteTrackedClassRef( oldClassRef );
					deleteTrackedClassRef( classRef );

					holder.setOldClassRef( null );
					holder.setClassRef( null );
				}
				else {
					// Non-conversion change: the existing ref is amended in place, and association
					// additions and visibility updates can each apply independently.
					classRef.access(2);

					if ( holder.isNonConversionAssocChange() ) {
						addNonConversionRelationships( classRef, holder );
					}
					if ( holder.isNonConversionAccessChange() ) {
						updateSchemaClassVisibility( classRef, holder );
					}

					classRef.save();
					deleteTrackedClassRef( classRef );
					holder.setClassRef( null );
				}

				// The cache entry is dropped for every evolved class, whichever branch ran. New
				// classes never reach this call.
				Access.removeFromCache( holder.getJavaClass() );
			}
		}
	}

	private void populateNewSchemaClass( OtiClassRef classRef,
										SMClassHolder holder )
	throws ObjySchemaException
	{
		out( "SM: populating schema class named " + holder.getJavaClassName()
				+ " as " + holder.getSchemaClassName() );
		// Runs before any member is added, as in the evolved, non-conversion association and
		// visibility paths.
		upgradeSchema();

		addClassMembers( classRef, holder );
	}


	/**
	 * Appends every persistent field in vector order, each with member ID 0, which is the same ID
	 * that getEvolvedMemberId returns when a field must be converted.
	 */
	private void addFields( OtiClassRef classRef,
							SMClassHolder holder )
	{
        Vector fields = holder.getPersistentFields();
        int fieldCount = fields.size();

		for( int i=0 ; i < fieldCount ; i++ ) {
			addField( classRef, holder, (Field)fields.elementAt(i), 0 );
        }
	}

	private void addField( OtiClassRef classRef,
							SMClassHolder holder,
							Field field,
							long memberID )
	{
		// An interface-typed field is treated as ooObj before any other test, so it goes through
		// the relationship and member-type checks as ooObj.
		Class cls  = field.getType();

		if ( cls.isInterface() ) {
			cls = ooObj.class;
		}
		if ( cls.equals(ooReference.class) ) {
			// The target class is taken from the schema manager's ooReferenceMap, keyed by field
			// name alone, so two classes with a same-named ooReference field share one entry.
			String instClassName =
				(String)getSchemaManager().ooReferenceMap().get( field.getName() );

			cls = NonSessionConnection.findClass(
				qualifiedNameFor(instClassName)
			);

			addOidMember( classRef, field, memberID, cls );
		}

		else if ( cls.isArray() && cls.getComponentType().equals(ooReference.class) ) {
			String instClassName =
				(String)getSchemaManager().ooReferenceMap().get( field.getName() );

			// string for an array of object references is:
			// [L<class name>;
			cls = NonSessionConnection.findClass(
				"[L" + qualifiedNameFor(instClassName) + ";"
			);

			addOidMember( classRef, field, memberID, cls );
		}
		else if ( isRelationship(cls) ) {
			addRelationship( classRef, holder, field, memberID, 0 );
		}
		else {
			// These type codes match the ones getEvolvedMemberId switches on: 1 basic, 2 embedded,
			// 3 varray basic, 4 varray struct, 8 oid. Any other code is logged and aborts the
			// class with NonPersistentClassException.
			switch ( getOtiMemberType(cls) ) {
				case 2:
					addEmbeddedMember( classRef, field, memberID, cls );
					break;
				case 4:
					addVArrayStructMember( classRef, field, memberID, cls );
					break;
				case 3:
					addVArrayBasicMember( classRef, field, memberID, cls );
					break;
				case 1:
					addBasicMember( classRef, field, memberID, cls );
					break;
				case 8:
					addOidMember( classRef, field, memberID, cls );
					break;
				default:
					inform( "Unsupported member type " + cls.getName()
					+ " for field: " + field.getName() );
					throw new NonPersistentClassException(
                    "Unsupported member type " + cls.getName()
		             + " for field: " + field.getName(), holder.getJavaClassName()
                    );
			}
        }

	}


	/**
	 * Builds a new class's layout: member 0 is the embedded superclass with member ID 0, and all
	 * field members are appended after it.
	 */
	private void addClassMembers( OtiClassRef classRef,
									SMClassHolder holder )
	{
		PersistentClassInfo classInfo =
			getInfoFromTableOrNull( holder.getJavaClassName() );

		PersistentClassInfo superInfo = classInfo.getSuperInfoOrNull();

		// The superclass info must already be installed in the class table by an earlier phase. A
		// missing entry is an internal error, not a schema error.
		if ( superInfo == null ) {
			throw new ObjyError(
				"System error: SuperInfo should have been installed in Phase III"
			);
		}

		classRef.addMemberBefore(
			new OtiEmbeddedDesc(
				classRef,
				"",
				superInfo.getClassNumber(),
				true, 0, 1,
				0, false
			), 0
		);

		addFields( classRef, holder );
	}


	private void populateEvolvedSchemaClass( OtiClassRef classRef,
									SMClassHolder holder,
									OtiClassRef oldClassRef )
	{
		out( "SM: populating evolved schema class definition of "
				+ holder.getJavaClassName() );
		upgradeSchema();

		PersistentClassInfo classInfo =
			getInfoFromTableOrNull( holder.getJavaClassName() );

		PersistentClassInfo superInfo = classInfo.getSuperInfoOrNull();

		// Base member ID is 1 in the normal case and 0 when the base class changes. setChangeBase
		// later reads that 0 back as newMemberId.
		long memberID = 1;
		if ( holder.isChangeBaseNeeded() ) {
			memberID = 0;
		}

		classRef.addMemberBefore(
			new OtiEmbeddedDesc(
				classRef,
				"",
				superInfo.getClassNumber(),
				true, 0, 1,
				memberID, false
			), 0
		);
		updateSchemaClassFields( classRef, holder, oldClassRef );
	}

	/**
	 * For each field, looks up the old member ID and passes it to addField. A field that can no
	 * longer convert gets 0 and is built like a new member.
	 */
	private void updateSchemaClassFields( OtiClassRef classRef,
											SMClassHolder holder,
											OtiClassRef oldClassRef )
	{
		Vector fields = holder.getPersistentFields();
        int fieldCount = fields.size();

        for( int i=0 ; i < fieldCount ; i++ ) {
			Field field = (Field)fields.elementAt(i);
			long memberID = getEvolvedMemberId( oldClassRef, holder, field );
			addField( classRef, holder, field, memberID );
        }
	}


	/**
	 * Position 0 holds the embedded base class in both refs, so this pairs the base member IDs of
	 * the old and new layouts along with the holder's toDerived flag.
	 */
	private void setChangeBase( OtiClassRef classRef,
								SMClassHolder holder,
								OtiClassRef oldRef
			)
	{
        long oldMemberId = oldRef.embedded(0).memberID();
		out( " -> setChangeBase() oldMemberId: " + oldMemberId );

        long newMemberId = classRef.embedded(0).memberID();
		out( " -> setChangeBase() newMemberId: " + newMemberId );

		classRef.setChangeBase( newMemberId, oldMemberId, holder.isToDerived() );
	}

	/**
	 * Appends a basic member typed by getTmiTypeFor. The boolean and char flags are set on the
	 * descriptor after it has been added.
	 */
	private void addBasicMember( OtiClassRef classRef,
									Field field,
									long memberID,
									Class cls )
	{
		int    tmiType          = getTmiTypeFor( cls );

		OtiBasicDesc memberDesc = new OtiBasicDesc(
			classRef,
			field.getName(),
			tmiType,
			0,
			tmiVisibilityFor( field.getModifiers() ),
			memberID,
			false
        );

		classRef.addMemberAfter( memberDesc, 0 );

		// Boolean.TYPE and Character.TYPE are the primitive boolean.class and char.class, so
		// wrapper-typed fields never get these flags.
		if ( cls.equals( Boolean.TYPE ) ) {
			memberDesc.setMemberBoolean();
		}
		else if ( cls.equals( Character.TYPE ) ) {
			memberDesc.setMemberCharacter();
		}
	}


	private void addEmbeddedMember( OtiClassRef classRef,
									Field field,
									long memberID,
									Class cls )
	{
		long typeN           = getTypeNforClass( cls );

		OtiEmbeddedDesc memberDesc = new OtiEmbeddedDesc(
			classRef,
			field.getName(),
			typeN,
			false,
			0,
			tmiVisibilityFor( field.getModifiers() ),
			memberID,
			false
        );

		classRef.addMemberAfter( memberDesc, 0 );
	}


	/**
	 * The type number comes from getTypeNforClass, and a result of 0 falls back to the class
	 * number in the persistent class table, looked up by the class's getName().
	 */
	private void addOidMember( OtiClassRef classRef,
									Field field,
									long memberID,
									Class cls )
	{
		long typeN = getTypeNforClass( cls );

		if ( typeN == 0 ) {
			PersistentClassInfo classInfo =
				getInfoFromTableOrNull( cls.getName() );
			typeN = classInfo.getClassNumber();
		}

		OtiOidDesc memberDesc = new OtiOidDesc(
			classRef,
			field.getName(),
			typeN,
			false,
			0,
			tmiVisibilityFor( field.getModifiers() ),
			memberID,
			false
        );

		classRef.addMemberAfter( memberDesc, 0 );
	}

	/**
	 * The type number is derived from the array's component class, not the array class. boolean[]
	 * and char[] members get the same flags as their scalar forms.
	 */
	private void addVArrayBasicMember( OtiClassRef classRef,
										Field field,
										long memberID,
										Class cls )
	{
		Class   componentCls = cls.getComponentType();

		OtiVArrayBasicDesc memberDesc = new OtiVArrayBasicDesc(
			classRef,
			field.getName(),
			(int)getTypeNforArrayClass( componentCls ),
			0,
			false,
			0,
			tmiVisibilityFor( field.getModifiers() ),
			memberID,
			false
        );

		classRef.addMemberAfter( memberDesc, 0 );

		if ( Boolean.TYPE.equals(componentCls) ) {
			memberDesc.setMemberBoolean();
		}
		else if ( Character.TYPE.equals(componentCls) ) {
			memberDesc.setMemberCharacter();
		}
	}

	private void addVArrayStructMember( OtiClassRef classRef,
										Field field,
										long memberID,
										Class cls )
	{
		// Uses a fixed type number whatever the field's class. cls is not read in this method.
		OtiVArrayStructDesc memberDesc = new OtiVArrayStructDesc(
			classRef,
			field.getName(),
			2071L,
			0,
			false,
			0,
			tmiVisibilityFor( field.getModifiers() ),
			memberID,
			false
        );

		classRef.addMemberAfter( memberDesc, 0 );
	}


	// TODO: Check that the objects being added are really
	// derived from ooObj?

	private void addRelationship( OtiClassRef classRef,
			SMClassHolder holder,
			Field field,
			long memberID,
			long anchor
	)
	{
	        // Finds the field's Relationship and the other end's class. A unidirectional
	        // association needs only the other class number. A bidirectional one also needs the
	        // inverse Relationship, found by getOtherMember in the other class's holder. anchor is
	        // passed through to addMemberAfter.
	        String className = holder.getJavaClassName();

		Relationship assoc = holder.getRelationshipInfo( field.getName() );

		// Get the information about the other class
		PersistentClassInfo otherClassTableInfo = getInfoFromTableOrNull( assoc.getOtherClass() );
		SMClassHolder otherHolder = holder.getHolderFor( assoc.getOtherClass() );

		// The other class must already be in the class table, and its class number becomes the
		// association's target type.
		long otherClassN        = otherClassTableInfo.getClassNumber();

		if ( !assoc.isBidirectional() ) {
			addUniAssocMember( classRef, assoc, memberID, otherClassN, anchor );
		}
		else {
			Relationship otherAssoc =
				otherHolder.getRelationshipInfo( assoc.getOtherMember() );
			if( otherAssoc == null ) {
				throw new ObjySchemaException(
					"Can't find inverse member: \"" + assoc.getOtherMember()
					+ "\" in class \"" +  assoc.getOtherClass() + "\""
					+ " for member \"" + assoc.getMemberName()
					+ "\" in class \"" + className + "\""
				);
			}

			addBiAssocMember(
				classRef,
				assoc, memberID, otherClassN,
				otherAssoc, anchor,
				holder.isEvolutionNeeded()
			);
		}
	}


	/**
	 * Builds the propagation byte by adding 1 for lock and 4 for delete: both give 5, delete only
	 * gives 4, neither gives 0.
	 */
	private void addUniAssocMember( OtiClassRef classRef,
									Relationship assoc,
									long memberID,
									long otherClassN,
									long anchor
		)
	{
		OtiUniAssocDesc memberDesc = new OtiUniAssocDesc(
			classRef,
			assoc.getMemberName(),
			assoc.getAssocNum(),
			otherClassN,
			assoc.isToMany(),
			false,
			assoc.getInlineMode(),
			assoc.getCopyMode(),
			assoc.getVersionMode(),

            ( byte ) ( ( assoc.isLockPropagated() ? 1 : 0 ) +
            ( assoc.isDeletePropagated() ? 4 : 0 ) ),
            ( byte ) 0,
            assoc.getAccessControl(), memberID, false
        );

		classRef.addMemberAfter( memberDesc, anchor );
		// Writing the assigned member ID and association number back lets later code read the
		// values the descriptor ended up with, not the ones it was built from.
		assoc.setMemberIDAndAssocNum(
			memberDesc.memberID(),
			memberDesc.assocNum()
		);
	}


	private void addBiAssocMember( OtiClassRef classRef,
									Relationship assoc,
									long memberID,
									long otherClassN,
									Relationship otherAssoc,
									long anchor,
									boolean evolving
		)
	{
		// Direction starts at 3 and is settled against the inverse. A member that is its own
		// inverse gets 2. An inverse not yet defined gives 0, marks this end undefined and zeroes
		// otherClassN. Otherwise the inverse's direction 1 gives 0, 0 gives 1 and 3 gives 0, and
		// any other value leaves 3. For example, an inverse already stored with direction 0 makes
		// this end 1.
		long otherMemberID = otherAssoc.getMemberID();
		int direction = 3;
		boolean defined = true;

		if ( assoc.getOtherClass() == otherAssoc.getOtherClass()
		&& assoc.getMemberName().equals( otherAssoc.getMemberName() ) ) {
			direction = 2;
		}
		else if ( !otherAssoc.isDefined() ) {
			direction = 0;
			defined = false;
		}
		else if ( otherAssoc.getDirection() == 1 ) {
			direction = 0;
		}
		else if ( otherAssoc.getDirection() == 0 ) {
			direction = 1;
		}
		else if ( otherAssoc.getDirection() == 3 ) {
			direction = 0;
		}

		if ( !defined ) {
			otherClassN = 0;
		}

		// Only while evolving and when both ends target the same class: if this ID is nonzero and
		// lower than the inverse's, the inverse ID is passed as 0. For example, 3 against 5 passes
		// 0, but 0 against 5 keeps 5.
		if ( assoc.getOtherClass().equals( otherAssoc.getOtherClass() )
		&& evolving
		&& memberID < otherMemberID && memberID != 0 )
		{
			otherMemberID = 0;
		}

		OtiBiAssocDesc memberDesc = new OtiBiAssocDesc(
			assoc.getMemberName(),
			classRef,
			assoc.getAssocNum(),
			otherClassN,
			defined,
			otherMemberID,
			direction,
			assoc.isToMany(),
			assoc.isOtherToMany(),
			assoc.getInlineMode(),
			assoc.getCopyMode(),
			assoc.getVersionMode(),

            ( byte ) ( ( assoc.isLockPropagated() ? 1 : 0 ) +
            ( assoc.isDeletePropagated() ? 4 : 0 ) ),
            ( byte ) 0,
            assoc.getAccessControl(), memberID, false
        );

		classRef.addMemberAfter( memberDesc, anchor );

		assoc.setMemberIDAndAssocNum(
			memberDesc.memberID(),
			memberDesc.assocNum()
		);
		// Stored so that the inverse end, when it is added later, reads this direction through
		// otherAssoc.getDirection().
		assoc.setDirection( direction );
	}

	/**
	 * Adds one association for each field in the class match info's dyAssocs, always with member
	 * ID 0 and anchor 0. Each association is validated with assertValidMember before it is added.
	 * A separate tracked ref for the same class number is opened first and saved and deleted at
	 * the end.
	 */
	private void addNonConversionRelationships( OtiClassRef classRef,
												SMClassHolder holder )
	{
		PersistentClassInfo classInfo =
			getInfoFromTableOrNull( holder.getJavaClassName() );

		upgradeSchema();

		OtiClassRef trackedClassRef = getTrackedClassRef( classInfo.getClassNumber(), 2 );
		trackedClassRef.access( 2 );

		Enumeration en = holder.getClassMatchInfo().getDyAssocs().elements();

		while( en.hasMoreElements() ) {
			Field field = (Field)en.nextElement();

			Relationship assoc = holder.getRelationshipInfo( field.getName() );
			assoc.assertValidMember(
				holder.getJavaClassName(),
				field.getType(),
				field.getName()
			);
			inform( "SM: adding non conversion relationship \""
					+ field.getName() + "\" to schema class "
					+ holder.getSchemaClassName()
			);
			addRelationship( classRef, holder, field, 0, 0 );
		}

		trackedClassRef.save();
		deleteTrackedClassRef( trackedClassRef );
	}

	private void updateSchemaClassVisibility( OtiClassRef classRef,
												SMClassHolder holder )
	{
		// The member count is read before any change. The loop needs at least memberCount-1
		// persistent fields, or elementAt throws.
		long memberCount = classRef.memberCount();

		inform( "SM: changing member visibility of schema class "
				+ holder.getSchemaClassName() );
		upgradeSchema();

        holder.getClassMatchInfo();

		Vector persistentFields = holder.getPersistentFields();

		// member 0 is the embedded base class, so member i maps to field i-1
		for( int i=1 ; i < memberCount ; i++ ) {
			Field field = (Field)persistentFields.elementAt(i-1);
			// Updates only the members whose stored visibility differs from the field's current
			// modifiers.
			if( !fieldVisibilityMatches( classRef, field, i ) ) {
				updateFieldVisibility( classRef, holder, field  );
			}
		}
	}

	private void updateFieldVisibility( OtiClassRef classRef,
										SMClassHolder holder,
										Field field )
	{
		// getMemberId throws ObjySchemaException if the field's name is not in the ref, so the
		// visibility update needs an existing member.
		long memberID = getMemberId( classRef, holder, field );
		classRef.updateMemberVisibility(
			memberID,
			tmiVisibilityFor( field.getModifiers() )
		);
	}

	/**
	 * Called with the old class ref. Returns the old member ID when a member of that name exists
	 * and its descriptor accepts the field's current type, and 0 otherwise. A memberType() of 0
	 * from the name lookup means no such member.
	 */
	private long getEvolvedMemberId( OtiClassRef classRef,
										SMClassHolder holder,
										Field field )
	{
		OtiMember member = classRef.member( field.getName() );

		if( member.memberType() == 0 ) {
			inform( " -> conversion change detected for class member \""
				+ field.getName() + "\""
			);
			return 0;
		}

		OtiAbstractMember amember;
		Relationship  assoc;

		int position = member.position();
		switch( classRef.memberType( position ) ) {
			case 2:
				out( "getting getEvolvedMemberId() for embeddedMember pos: " + position );

				amember = classRef.embedded(position);
				if ( amember != null && amember.isConvertAllowed(field) ) {
					return amember.memberID();
				}
				inform( " -> conversion change detected for class member \""
					+ field.getName() + "\""
				);
				break;
			case 4:
				amember = classRef.varrayStruct(position);
				if ( amember != null && amember.isConvertAllowed(field) ) {
					return amember.memberID();
				}
				inform( " -> conversion change detected for class member \""
					+ field.getName() + "\""
				);
				break;
			case 3:
				amember = classRef.varrayBasic(position);
				if ( amember != null && amember.isConvertAllowed(field) ) {
					return amember.memberID();
				}
				inform( " -> conversion change detected for class member \""
					+ field.getName() + "\""
				);
				break;
			case 5:
				// Varray oid members are reused whenever the descriptor exists, with no
				// type-compatibility check.
				amember = classRef.varrayOid(position);
				if ( amember != null ) {
					return amember.memberID();
				}
				inform( " -> conversion change detected for class member \""
					+ field.getName() + "\""
				);
				break;
			case 1:
				amember = classRef.basic(position);
				if ( amember != null && amember.isConvertAllowed(field) ) {
					return amember.memberID();
				}
				inform( " -> conversion change detected for class member \""
					+ field.getName() + "\""
				);
				break;
			case 8:
				amember = classRef.oid(position);
				// FIXME: can yo compare types for oid's ?
				if ( amember != null && amember.isConvertAllowed(field) ) {
					return amember.memberID();
				}
				inform( " -> conversion change detected for class member \""
					+ field.getName() + "\""
				);
				break;
			case 6:
				// For associations, the old association number is copied into the Relationship
				// before returning. The descriptor that addField builds later then keeps the old
				// number along with the old member ID.
				OtiUniAssocDesc uni = classRef.uniAssoc(position);
				assoc = holder.getRelationshipInfo( field.getName() );
				if ( uni.isConvertAllowed( field, holder ) ) {
					// Make sure the assocrev is set correctly
					assoc.setAssocNum( uni.assocNum() );
					return uni.memberID();
				}
				inform( " -> conversion change detected for class member \""
					+ field.getName() + "\""
				);
				break;
			case 7:
				OtiBiAssocDesc bi = classRef.biAssoc(position);
				assoc = holder.getRelationshipInfo( field.getName() );
				if ( bi.isConvertAllowed( field, holder ) ) {
					// Make sure the assocrev is set correctly
					assoc.setAssocNum( bi.assocNum() );
					return bi.memberID();
				}
				inform( " -> conversion change detected for class member \""
					+ field.getName() + "\""
				);
				break;
			default:
				inform( " -> conversion change detected for class member \""
					+ field.getName() + "\""
				);
		}
		// Reached only when no branch returned an ID, so the field is rebuilt as a new member.
		return 0;
	}

	/**
	 * Same name-then-position lookup as getEvolvedMemberId but with no conversion check. It throws
	 * instead of returning 0, both when the name is absent and when the type code or descriptor
	 * yields no ID.
	 */
	private long getMemberId( OtiClassRef classRef,
								SMClassHolder holder,
								Field field )
	{
		OtiMember member = classRef.member( field.getName() );

		if ( member.memberType() == 0 ) {
			throw new ObjySchemaException(
				"could not find memberID for " + holder.getJavaClassName()
				+ "." + field.getName()
			);
		}

		OtiAbstractMember amember;
		OtiUniAssocDesc   uni;
		OtiBiAssocDesc    bi;

		int position = member.position();
		out( "getMemberId() memberType is " + classRef.memberType(position) );
		switch( classRef.memberType(position) ) {
			case 2:
				amember = classRef.embedded(position);
				if ( amember != null ) {
					return amember.memberID();
				}
				break;
			case 4:
				amember = classRef.varrayStruct(position);
				if ( amember != null ) {
					return amember.memberID();
				}
				break;
			case 3:
				amember = classRef.varrayBasic(position);
				if ( amember != null ) {
					return amember.memberID();
				}
				break;
			case 1:
				amember = classRef.basic(position);
				if ( amember != null ) {
					return amember.memberID();
				}
				break;
			case 8:
				amember = classRef.oid(position);
				if ( amember != null ) {
					return amember.memberID();
				}
				break;
			case 6:
				uni = classRef.uniAssoc(position);
				if ( uni != null ) {
					return uni.memberID();
				}
				break;
			case 7:
				bi = classRef.biAssoc(position);
				if ( bi != null ) {
					return bi.memberID();
				}
				break;
		}

		throw new ObjySchemaException(
			"could not find memberID for " + holder.getJavaClassName()
			+ "." + field.getName()
		);
	}



}
