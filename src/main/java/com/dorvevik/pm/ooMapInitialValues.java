/*
 * Holds three map sizing values, the bin count, maximum average density and percentage growth,
 * which are fixed in the constructor and never validated.
 */
package com.dorvevik.pm;

/**
 * Holds map initial-size parameters.
 */
public final class ooMapInitialValues
{
   private long nBin;
   private long maxAvgDensity;
   private long percentGrow;

   public ooMapInitialValues(long numBins, long MADValue, long growthValue)
   {
      nBin = numBins;
      maxAvgDensity = MADValue;
      percentGrow = growthValue;
  }

   public long nBin() {return nBin;}
   public long maxAvgDensity() {return maxAvgDensity;}
   public long percentGrow() {return percentGrow;}
}
