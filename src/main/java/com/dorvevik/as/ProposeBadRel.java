/*
 * Exception for an invalid proposed relationship, exposing that relationship by casting the shared
 * persistor to ProposeBadRel_persistor whenever proposed_relationship_of() is called.
 */
package com.dorvevik.as;

/** A proposed relationship is invalid. */
public final class ProposeBadRel extends asException
  {
  public ProposeBadRel(com.dorvevik.pm.asexcep.ProposeBadRel_persistor p)
    {
    super(p);
    }

  public com.dorvevik.as.app.Proposed_Relationship proposed_relationship_of() { return ((com.dorvevik.pm.asexcep.ProposeBadRel_persistor)getPersistor()).proposed_relationship_of(); }
  }
