package com.dorvevik.pm.tmi;

/*
<pre>
ABSTRACT CLASS OtiVArrayDesc extends OtiAbstractMember
</pre>
-- Abstract VArray descriptor.

<p>Instances of this class describe VArray members.

@see <i>Objectivity/C++ Schema Evolution Programmer's Guide</i>
@see <i>Objectivity/C++ Programmer's Guide</i>
*/

public abstract class OtiVArrayDesc extends OtiAbstractMember {
/** Test whether this VArray descriptor describes a multi-dimensional array.
* @return true if a multi-dimensional VArray; false for a 1-D array. */
  public boolean isLVArray() {
    // Native query; the descriptor's connection id must still be valid, that is, close() must not
    // have run yet.
    return connection().OtiVArrayDesc_isLVArray(connectionId());
  }
/** Specify the number of elements in each dimension of a multi-dimensional VArray.
* For a single-dimensional VArray, this is the number of VArray elements.
* @return the number of elements in each dimension of a multi-dimensional VArray. */
  public long elementArraySize() {
    // Per the javadoc, for a 1-D VArray this is the total element count.
    return connection().OtiVArrayDesc_elementArraySize(connectionId());
  }
/** Specify the number of dimensions in a multi-dimensional VArray.
* For a single-dimensional VArray, this number is 1.
* @return the number of dimensions of a multi-dimensional VArray. */
  public long varrayArraySize() {
    // Per the javadoc, this returns 1 for a one-dimensional VArray.
    return connection().OtiVArrayDesc_varrayArraySize(connectionId());
  }

}
