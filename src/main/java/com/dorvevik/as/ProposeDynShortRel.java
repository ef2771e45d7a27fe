/*
 * Exception that exposes a single proposed relationship, read through its persistor cast to
 * ProposeDynShortRel_persistor; it carries no other data.
 */
package com.dorvevik.as;

public final class ProposeDynShortRel extends asException
  {
  public ProposeDynShortRel(com.dorvevik.pm.asexcep.ProposeDynShortRel_persistor p)
    {
    super(p);
    }

  public com.dorvevik.as.app.Proposed_Relationship proposed_relationship_of() { return ((com.dorvevik.pm.asexcep.ProposeDynShortRel_persistor)getPersistor()).proposed_relationship_of(); }
  }
