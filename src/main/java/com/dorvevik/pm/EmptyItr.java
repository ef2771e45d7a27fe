package com.dorvevik.pm;

/**
  *  This class reuses the superclass operations to implement
  *  an empty Itr.
  */
final class EmptyItr extends Itr
  {
    /**
     * Passes null to the superclass. The overrides below report it closed, yield nothing, and make
     * close a no-op.
     */
    EmptyItr()
      {
        super(null);
      }

    public boolean isOpen() { return false; }

    void resetToPreOpenState()
      {
      }

    public Object nextElement()
      {
        return null;
      }

    public boolean hasMoreElements()
      {
        return false;
      }

    public void close()
      {
      }

  }// end class EmptyItr
