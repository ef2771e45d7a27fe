package solvelor;

import com.dorvevik.db.app.ooObj;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * A URL Response with a start and end byte boundary.
 * 
 * 
 */
public class IndexedURLResponse extends URLResponse {
	
	/**
	 * Starting byte of this dataBLOB.
	 */
	private long start;
	
	/**
	 * Ending byte of this dataBLOB.
	 */
	private long end;
	
	
	/**
	 * @suppress
	 */
	private final static int BYTE_OUTPUT_STREAM_BLOCK_SIZE_BYTES = 4096;
	
	
	/**
	 * Construct a new IndexedURLResponse
	 * @param scope {@link ooObj} to cluster this response
	 * @param owner {@link User} who "owns" this Response
	 * @param epoch {@link Epoch} to which this Response should be added
	 * @param device {@link ExternalDevice} which produced this Response
	 * @param deviceParameters Parameters set on {@link ExternalDevice}
	 * @param units	Measurement Units for dataBLOB values
	 * @param dimensionLabels Names of the n-dimensional axes of this dataBLOB. Archetypal examples (time data stored in m x n matrix)--("column", "row"); (height, width)--("x", "y"); (color, area)--("wave-length", "intensity").
	 * @param srate Sampling rate for each dimension of the dataBLOB ("abscissa")
	 * @param srateUnits Units for sample rate.
	 * @param dataUti Uniform Type Identifier for content.
	 * @param shape Shape for dataBLOB, i.e. dimensions
	 * @param start Starting position of the dataBLOB. (number of bytes)
	 * @param end Ending position of the dataBLOB. (number of bytes)
	 */
	protected IndexedURLResponse(ooObj scope, User owner, Epoch epoch, ExternalDevice device, Map<String, Object> deviceParameters, String units, String dimensionLabels, double[] srate, String srateUnits, String dataUti, long[] shape, long start, long end) {
		super(scope, owner, epoch, device, deviceParameters, units, dimensionLabels, srate, srateUnits, dataUti, shape);
		setStart(start);
		setEnd(end);
	}
	
	
	protected void setStart( long value) {
		markModified(); start = value;
	}
	
	
	protected void setEnd( long value) {
		markModified(); end = value;
	}
	
	
	public long getStart() {
		return transactionWrapped(new Callable<Long>(){
		
			@Override
			public Long call() { 
				fetch(); 
				return start; 
			}
		
		}).longValue();
	}
	

	public long getEnd() {
		return transactionWrapped(new Callable<Long>(){
		
			@Override
			public Long call() { 
				fetch(); 
				return end; 
			}
		
		}).longValue();
	}
	
	
	/**
	 * Determine if all required Relationships, values, etc. are set and are valid for this object
	 * @return a ValidationResult containing any validation errors
	 */
	@Override
	public ValidationResult validate() {
		return transactionWrapped(new Callable<ValidationResult>(){
			
			@Override
			public ValidationResult call() throws Exception {
				// The inherited checks run first; the range checks below add their errors to the
				// same result.
				ValidationResult m = IndexedURLResponse.super.validate(true);
				
				if(getStart() < 0) {
					m.put("start", getStart(), "Start index must be >= 0");
				}
				
				// Zero is rejected here, so an end of 0 fails even though the message says ">= 0".
				if(getEnd() <= 0) {
					m.put("end", getEnd(), "End index must be >= 0.");
				}
				
				if(getStart() == getEnd()) {
					m.put("end", getEnd(), "End index must be greater than start index: " + getStart());
				}
				
				// The URL is checked only when start is not greater than end.
				if(getStart() > getEnd()) {
					m.put("start", getStart(), "Start index is larger than end index: " + getEnd());
				}
				else {
					try {
						// The URL object is built only to test its syntax and is then thrown away.
						new URL(getURLString());
					}
					catch(MalformedURLException e) {
						m.put("url", getURL(), "The url is malformed: " + e.getMessage());
					}
				}
				
				return m;
			}
			
		});
	}
	
	
	/**
	 * Get the appropriate byte range of the blob.
	 * @param is input stream to read
	 * @return A {@link ByteArrayOutputStream} with appropriate byte range.
	 */
	@Override
	protected ByteArrayOutputStream getByteOutputStream(InputStream is) {
		return getByteOutputStream(is, getStart(), getEnd());
	}
	
	/**
	 * Get the appropriate byte range of the blob.
	 * @param is input stream from which to read
	 * @param start start range inclusive
	 * @param end end range inclusive
	 * @return A {@link ByteArrayOutputStream} with appropriate byte range.
	 */
	protected static ByteArrayOutputStream getByteOutputStream(InputStream is, final long start, final long end) {
		ByteArrayOutputStream bais = new ByteArrayOutputStream();
		
		try {
			// skip may skip fewer bytes than asked for, so it is repeated until start is reached.
			long toSkip = start;
			while(toSkip > 0L) {
				long skipped = is.skip(toSkip);
				if(skipped <= 0L) {
					if(is.read() < 0) {
						break;
					}
					skipped = 1L;
				}
				toSkip -= skipped;
			}
			byte[] byteChunk = new byte[BYTE_OUTPUT_STREAM_BLOCK_SIZE_BYTES];
			int n;
			// Both bounds are inclusive: start 10 and end 19 gives a length of 10 bytes.
			final long totalLength = end - start + 1L;
			long currentLength = 0L;
			while( (n = is.read(byteChunk)) > 0 ) {
				currentLength += n;
				// The last chunk may overshoot the range. With totalLength 10 and chunks of 8
				// bytes, the second chunk brings the count to 16, so 6 bytes are dropped and 2 are
				// written.
				if( currentLength > totalLength ) {
					final int difference = (int)(currentLength - totalLength);
					bais.write(byteChunk, 0, n - difference);
					break;
				}
				bais.write(byteChunk, 0, n);
			}
		}
		catch(IOException e) {
			throw new SolvelorException("Failed while reading bytes from file", e);
		}
		finally {
			// The stream is always closed here, even when reading fails, so callers must not reuse
			// it.
			if(is != null) {
				try {
					is.close();
				}
				catch(IOException e) {
					throw new SolvelorException("Error closing input stream to file", e);
				}
			}
		}
		
		return bais;
	}
	

}
