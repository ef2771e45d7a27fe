package solvelor;

import com.dorvevik.db.app.ooObj;

import java.awt.Desktop;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * A Resource represents a digital object.
 * A resource has a UTI, described below, and a byte[] of data.
 * A resource also has a name which should be unique for a resource of a given type if possible.
 * 
 * Unique Type Identifiers (UTIs) were introduced by Apple to reduce the overhead
 * of determining data types; they are well described on the Wikipedia
 * page: "https://en.wikipedia.org/wiki/Uniform_Type_Identifier"
 *<p/>
 * You can not change or set the UTI of a resource.
 */
public class Resource extends AnnotatableEntityBase
        implements ImageAnnotatable {
    
    private static final String EXTENSION_SEPARATOR = ".";
    private transient File workingFile;

    protected static final String RSRC_DB_NAME_SUFFIX = "-rsrc";
    private byte[] data;
    private String uti;
    private String notes;
    private String name;


    static Resource insertResource(EntityBase target, User owner, String uti, byte[] data, String name) {

        if (uti == null)
        {
            throw new IllegalArgumentException("Resource UTI may not be null.");
        }
        // Resources are stored in a companion database beside the target's database. A target in
        // database "exp" puts its resources in "exp-rsrc", which is created on first use.
        String resourceDBName = target.getContainer().getDB().getName() + RSRC_DB_NAME_SUFFIX;
        if (! target.getSession().getFD().hasDB(resourceDBName))
        {
            target.getContext().DBUtilities().newDB(resourceDBName);
        }
        
        // The resource lives in the companion database's default container, not the target's
        // container. It is linked back to the target only through addResource below.
        Resource resource = new Resource(target.getSession().getFD().lookupDB(resourceDBName).getDefaultContainer(), owner);

        // setUti writes the field without its own transaction. This works here because the caller
        // is expected to already be inside one.
        resource.setUti(uti);
        resource.setData(data);
        if (name == null)
        {
            // The generated name strips the "class solvelor." prefix from Class.toString(). For an
            // Epoch target with UUID u, the name becomes "Epoch.u". The substring length assumes
            // the target class sits directly in package solvelor.
            resource.setName(target.getClass().toString().substring("class solvelor.".length()) + "." + resource.getUuid());
        }
        else
        {
            resource.setName(name);
        }
        target.addResource(resource);
        return resource;
    }
    
    protected Resource()
    {
    }

    protected Resource(ooObj scope, User owner) {
        super(scope, owner);
    }
    

    private synchronized File getWorkingFile() {
		return workingFile;
	}
	private synchronized void setWorkingFile(File workingFile) {
		this.workingFile = workingFile;
	}
	/**
     * Returns a byte array with the binary data
     * stored for this resource. The bytes should
     * be interpretable according to the UTI of
     * the resource.
     *
     * @return The data for this resource
     *
     * @see #getUti()
     */
    @Override
    public byte[] getDataBytes() {
        // fetch loads the persistent fields inside the transaction. Reading data without it may
        // return an unloaded value.
        return this.transactionWrapped(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception
            {
                Resource.this.fetch();
                return Resource.this.data;
            }
        });
    }

    /**
     * Replace the data for this resource.
     * The data is a array of bytes with
     * a maximum length of 2147483647 bytes.
     *
     * @param newValue A byte array containing the new data
     *
     * @see #getUti()
     */
    private void setData(final byte[] newValue) {
        this.transactionWrapped(new Runnable() {
        
            @Override
            public void run() {
                Resource.this.markModified();
                Resource.this.data = newValue;
            }
        });

    }

    @Override
    public ValidationResult validate() {
        ValidationResult result = super.validate();
        // URLResource instances may have empty data. Every other resource must hold at least one
        // byte to validate. Each getDataBytes call fetches and runs its own transaction.
        if (! (this instanceof URLResource)
        		&& (getDataBytes() == null
                || getDataBytes().length == 0))
        {
            result.put("Data", getDataBytes());
        }
        if (getUti() == null || getUti().isEmpty())
        {
            result.put("Uti", getUti());
        }
        
        return result;
    }

    
    public String getUti()
    {
        return this.transactionWrapped(new Callable<String>() {
            @Override
            public String call() throws Exception
            {
                Resource.this.fetch(); 
                return Resource.this.uti;
            }
        });
    }

    /**
     * A resource UTI is unmodifiable.
     *
     * @param value
     */
    protected void setUti(final String value) {
        this.markModified();
        uti = value; 
    }

    /**
     * The name of the Resource. 
     * 
     * Resource names should be set at the time the resource is created. 
     * 
     * @return The Resource name will be unique for a given Resource type if possible.
     */
    public String getName() {
        return this.transactionWrapped(new Callable<String>() {
            @Override
            public String call() throws Exception
            {
                Resource.this.fetch(); 
                return Resource.this.name;
            }
        });
    }
    
    /**
     * Resource names are unmodifiable.
     * 
     * @param newName
     */
    protected void setName(final String newName) {
        this.transactionWrapped(new Runnable() {        
            @Override
            public void run() {
                // getName() re-enters transactionWrapped and fetches the stored name. A second
                // setName call therefore always throws, once any name is set, even if the new name
                // is the same.
                if (Resource.this.getName() != null) {
                    throw new SolvelorException("Attempted to replace Resource name. Resource name is immutable once set.");
                }
                Resource.this.markModified();
                Resource.this.name = newName; 
            }
        });
    }
    
    public String getNotes() {
        return this.transactionWrapped(new Callable<String>() {
            @Override
            public String call() throws Exception
            {
                Resource.this.fetch(); 
                return Resource.this.notes;
            }
        });
    }
    
    public void setNotes(String newValue) {
        final String fValue = newValue;
        this.transactionWrapped(new Runnable() {        
            @Override
            public void run() {
                Resource.this.markModified();
                Resource.this.notes = fValue; 
            }
        });
    }

    private String generateName()
    {
        File file = getWorkingFile();//local file already exists; return name of it
        if(file == null) {
            String name = getName();
            if(name != null) {
                return name;
            }

            // The UTI and UUID fallback is used only when no name is set. Since insertResource
            // always sets a name, this mainly covers objects built another way.
            return getUti() + '.' + getUuid();//no name set; fall back to UTI and UUID
        }
        return file.getName();
    }

    /**
     * Loads this Resource into a local file and returns a handle to this File,
     * opening it in the platform's application.
     * <br/>This file is saved to the OS's temp directory.
     * <br/>If the file is modified using other means, you must call {@link #sync()}
     * to ensure the changes are saved to this Resource.
     * @return A handle to an open File for this Resource.
     */
    public synchronized File edit(){
        return edit(true);
    }

    /**
     * Loads this Resource into a local file and returns a handle to this File,
     * optionally opening it in the platform's application.
     * <br/>The file is saved to the OS's temp directory using the Resource's name
     * and the system-appropriate filename extension.
     * <br/>If the file is modified using other means, you must call {@link #sync()}
     * to ensure the changes are saved to this Resource.
     * @return A handle to an open File for this Resource.
     */
    public synchronized File edit(final boolean open){
        try {
            File f = this.getLocalFile();
            if (open) {
                Desktop.getDesktop().edit(f);
            }
            return f;
        } catch (IOException e) {
            throw new SolvelorException("Unable to edit resource file", e);
        }
    }
    
    /**
     * Writes this Resource's data into a local file and returns a handle to this File.
     * <br/>The file is saved to the OS's temp directory using the Resource's name
     * and the system-appropriate filename extension.
     * <br/>If the file is modified using other means, you must call {@link #sync()}
     * to ensure the changes are saved to this Resource.     
     * <br/>In general, calling {@link #edit()} is preferred, but getLocalFile() can be used to access
     * the modifiable file handle without actually launching an application
     * @return A handle to an open File for this Resource.
     */
    protected File getLocalFile()
    {
        try {
            if (getWorkingFile() == null) {
                // The temp file is created once per working-file lifetime, and later calls reuse
                // it. createTempFile needs a prefix of at least three characters, so a very short
                // name makes this throw. If no extension is known, the suffix becomes ".null".
                setWorkingFile(File.createTempFile(generateName(), EXTENSION_SEPARATOR + getExtension()));
            }
            // Every call overwrites the working file with the stored bytes. Calling edit or
            // getLocalFile after changing the file externally, without sync, discards those edits.
            OutputStream outStream = new BufferedOutputStream(new FileOutputStream(getWorkingFile()));
            outStream.write(getDataBytes());
            outStream.flush();
            // The stream is closed only on success. If write throws, it stays open until it is
            // collected.
            outStream.close();
            return getWorkingFile();
        } catch (IOException e) {
            throw new SolvelorException("Unable to save resource file", e);
        }
    }

    public synchronized void releaseLocalFile() {
        if (getWorkingFile() != null) {
            // The delete result is ignored. The handle is cleared even if the file could not be
            // removed, so the next getLocalFile creates a new temp file.
            getWorkingFile().delete();
            setWorkingFile(null);
        }
    }

    /**
     * Synchronizes changes to the local file with this Resource while the file is edited
     * @require The file is being edited
     */
    public synchronized void sync(){
        if(getWorkingFile() == null){
            throw new SolvelorException("Resource is not being edited.");
        }

        // Java arrays are indexed by int, so a file above Integer.MAX_VALUE bytes (2147483647)
        // cannot be loaded into one byte[]. The check also keeps the later (int) cast from
        // wrapping to a negative length.
        if (getWorkingFile().length() > Integer.MAX_VALUE){
            throw new SolvelorException("Unable to store file resources larger than " +
                    Integer.toString(Integer.MAX_VALUE) +
                    " bytes.");
        }

        try (InputStream inStream = new BufferedInputStream(new FileInputStream(getWorkingFile()))) {
            // Any short read fails the size check below, even though more bytes remain. A single
            // read call may return fewer bytes than requested, so large files can fail here.
            byte[] bytes = new byte[(int) getWorkingFile().length()];
            int nBytes = inStream.read(bytes);
            // The length is re-read from disk here. If the file grows or shrinks after the array
            // was sized, this check fails.
            if(nBytes != getWorkingFile().length()){
                throw new SolvelorException("Unable to read resource data");
            }
            setData(bytes);
        } catch (Exception e) {
            throw new SolvelorException("Unable to synchronize Resource with file on disk", e);
        }
    }

    
    private String getExtension(){
        String result = extensionForUTI(getUti());
        
        // The name's extension is used only when the UTI has no known mapping. For a name
        // "trace.dat" with an unknown UTI, the result is "dat".
        if (result == null && getName().lastIndexOf(".") != -1) {
            result = getName().substring(getName().lastIndexOf(".") + 1);
        }

        return result;
    }

    public static String extensionForUTI(String uti)
    {
        // extensionMap holds HashSets, so for a UTI with several extensions the one returned is
        // whichever the set iterates first. For "public.tiff" this may be either "tiff" or "tif".
        Iterator<String> itr = extensionsForUTI(uti).iterator();
        if (itr.hasNext())
        {
            return itr.next();
        }
        else
        {
            return null;
        }
    }

    static Set<String> extensionsForUTI(String uti)
    {
        // A null UTI throws here rather than returning an empty set. An unknown non-null UTI
        // yields an empty set, and extensionForUTI then returns null.
        if (uti == null)
        {
            throw new IllegalArgumentException("uti may not be null.");
        }
        if (extensionMap.containsKey(uti))
        {
            return extensionMap.get(uti);
        }
        else
        {
            return new HashSet<String>();
        }
    }

    public static String UTIForExtension(String ext)
    {
        // A null ext throws NullPointerException, and an empty or all-space ext throws
        // StringIndexOutOfBoundsException at charAt(0). ".TIF" and "tif" both map to
        // "public.tiff".
        String normalizedExt = ext.trim().toLowerCase();
        if (normalizedExt.charAt(0) == '.')
        {
            normalizedExt = normalizedExt.substring(1);
        }
        if (UTIMap.containsKey(normalizedExt))
        {
            return UTIMap.get(normalizedExt);
        }
        else
        { 
            return null; 
        }
    }


    /**
     * The two maps are not exact inverses. "txt" maps only to "public.plain-text", while the UTF-8
     * and UTF-16 text UTIs also map back to "txt". Keep both tables in step when adding a type.
     */
    private static final Map<String, String> UTIMap;
    private static final Map<String, Set<String>> extensionMap;
    static {

        Map<String, String> utiMap = new HashMap<String, String>();

        utiMap.put("bin", "public.data");
        utiMap.put("tiff", "public.tiff");
        utiMap.put("tif", "public.tiff");
        utiMap.put("avi", "public.avi");
        utiMap.put("mp4", "public.mpeg-4");
        utiMap.put("mov", "com.apple.quicktime-movie");
        utiMap.put("pdf", "com.adobe.pdf");
        utiMap.put("mat", "com.mathworks.workspace");
        utiMap.put("fig", "com.mathworks.figure");
        utiMap.put("m", "com.mathworks.matlab-source");
        utiMap.put("tar", "org.gnu.gnu-tar-archive");
        utiMap.put("gz", "org.gnu.gnu-zip-archive");
        utiMap.put("tgz", "org.gnu.gnu-zip-tar-archive");
        utiMap.put("zip", "com.pkware.zip-archive");
        utiMap.put("txt", "public.plain-text");
        utiMap.put("xml", "public.xml");
        
        
        Map<String, Set<String>> extMap = new HashMap<String, Set<String>>();
        extMap.put("public.data", new HashSet<String>());
        extMap.get("public.data").add("bin");
        extMap.put("public.tiff", new HashSet<String>());
        extMap.get("public.tiff").add("tiff");
        extMap.get("public.tiff").add("tif");
        extMap.put("public.avi", new HashSet<String>());
        extMap.get("public.avi").add("avi");
        extMap.put("public.mpeg-4", new HashSet<String>());
        extMap.get("public.mpeg-4").add("mp4");
        extMap.put("com.apple.quicktime-movie", new HashSet<String>());
        extMap.get("com.apple.quicktime-movie").add("mov");
        extMap.put("com.adobe.pdf", new HashSet<String>());
        extMap.get("com.adobe.pdf").add("pdf");
        extMap.put("com.mathworks.workspace", new HashSet<String>());
        extMap.get("com.mathworks.workspace").add("mat");
        extMap.put("com.mathworks.figure", new HashSet<String>());
        extMap.get("com.mathworks.figure").add("fig");
        extMap.put("com.mathworks.matlab-source", new HashSet<String>());
        extMap.get("com.mathworks.matlab-source").add("m");
        extMap.put("org.gnu.gnu-tar-archive", new HashSet<String>());
        extMap.get("org.gnu.gnu-tar-archive").add("tar");
        extMap.put("org.gnu.gnu-zip-archive", new HashSet<String>());
        extMap.get("org.gnu.gnu-zip-archive").add("gz");
        extMap.put("org.gnu.gnu-zip-tar-archive", new HashSet<String>());
        extMap.get("org.gnu.gnu-zip-tar-archive").add("tgz");
        extMap.put("com.pkware.zip-archive", new HashSet<String>());
        extMap.get("com.pkware.zip-archive").add("zip");
        extMap.put("public.plain-text", new HashSet<String>());
        extMap.get("public.plain-text").add("txt");
        extMap.put("public.utf8-plain-text", new HashSet<String>());
        extMap.get("public.utf8-plain-text").add("txt");
        extMap.put("public.utf16-plain-text", new HashSet<String>());
        extMap.get("public.utf16-plain-text").add("txt");
        extMap.put("public.xml", new HashSet<String>());
        extMap.get("public.xml").add("xml");

        // The outer maps are read-only, but the sets they hold are not. The set returned by
        // extensionsForUTI can still be changed by its caller.
        UTIMap = Collections.unmodifiableMap(utiMap);
        extensionMap = Collections.unmodifiableMap(extMap);
    }

    @Override
    public String toString()
    {
        String s = super.toString() + getName() + "\nFile ";
        if (getWorkingFile() != null)
        {
            s += "path: " + getWorkingFile() + "\n     ";
        }
        s += "type: " + getUti() + "\n";
        return s;
    }
    
    
    @Override
    protected void accept(SolvelorVisitor v, boolean followAllLinks) {
        super.accept(v, followAllLinks);
    }

	@Override
	public InputStream getDataStream() {
        // The stream wraps the stored array in memory, so the whole resource is loaded before
        // reading starts.
        return new ByteArrayInputStream(getDataBytes());
	}
	
    /**
     * Annotate a x, y, block in a Resource
     *
     * @param text
     * @param tag
     * @param x coordinate at center of block
     * @param y coordinate at center of block
     * @param width width of block
     * @param height height of the block
     * @return ImageAnnotation object
     */
    @Override
    public ImageAnnotation addEllipseAnnotation(String text, String tag, double x, double y, double width, double height)
    {
        return this.writeTransactionWrapped(new Callable<ImageAnnotation>() {        
            @Override
            public ImageAnnotation call()
            {
                return ImageAnnotation.addEllipseAnnotation(Resource.this, text, tag, x, y, width, height);
            }
        });
    }

    /**
     * Annotate a x,y line in an Resource
     *
     * @param text
     * @param tag
     * @param startX
     * @param startY
     * @param endX
     * @param endY
     * @return ImageAnnotation object
     */
    @Override
    public ImageAnnotation addLineAnnotation(String text, String tag, double startX, double startY, double endX, double endY)
    {
        return this.writeTransactionWrapped(new Callable<ImageAnnotation>() {        
            @Override
            public ImageAnnotation call()
            {
                return ImageAnnotation.addLineAnnotation(Resource.this, text, tag, startX, startY, endX, endY);
            }
        });
    }

    /**
     * Annotate a x, y 2-dimensional polygon in an Resource
     *
     * @param text
     * @param tag
     * @param Xs an array of x coordinates
     * @param Ys an array of corresponding y coordinates
     * @return ImageAnnotation object
     */
    @Override
    public ImageAnnotation addPolygonAnnotation(String text, String tag, double[] Xs, double[] Ys)
    {
        return this.writeTransactionWrapped(new Callable<ImageAnnotation>() {        
            @Override
            public ImageAnnotation call()
            {
                return ImageAnnotation.addPolygonAnnotation(Resource.this, text, tag, Xs, Ys);
            }
        });
    }

    /**
     * Annotate a x,y point in an Resource
     *
     * @param text
     * @param tag
     * @param X point x coordinate
     * @param Y point y coordinate
     * @return ImageAnnotation object
     */
    @Override
    public ImageAnnotation addPointAnnotation(String text, String tag, double X, double Y)
    {
        return this.writeTransactionWrapped(new Callable<ImageAnnotation>() {        
            @Override
            public ImageAnnotation call()
            {
                return ImageAnnotation.addPointAnnotation(Resource.this, text, tag, X, Y);
            }
        });
    }

    /**
     * Get the coordinate system for the current User with the specified name.
     * The name should be unique for the User; if it is not, an
     * SolvelorException is thrown.
     * @param name
     * @return coordinate system with matching name or null
     */
    @Override
    public CoordinateSystem getMyCoordinateSystem(final String name)
    {
        return this.transactionWrapped(new Callable<CoordinateSystem>() {        
            @Override
            public CoordinateSystem call()
            {     
                // The name is escaped so a quote in it cannot end the predicate's string literal.
                // For example, O'Brien becomes O\'Brien.
                Set<CoordinateSystem> css = CoordinateSystem.getCoordinateSystems(Resource.this, "name == '" + escapePredicateLiteral(name) + "' && owner.uuid == '" + getContext().currentAuthenticatedUser().getUuid() + "'");

                if (css.size() > 1) {
                        throw new SolvelorException("CoordinateSystem name '" +
                                        name +
                                        " ' is not unique for " +
                                        getContext().currentAuthenticatedUser().getUsername());
                }

                // At most one result is left here, because more than one already threw above.
                return  css.size() == 0 ? null : css.iterator().next();
            }
        });
    }
    
    /**
     * Get the coordinate systems for the name
     * @param name
     * @return coordinate systems with matching name
     */
    @Override
    public CoordinateSystem[] getCoordinateSystems(final String name)
    {
        return this.transactionWrapped(new Callable<CoordinateSystem[]>() {        
            @Override
            public CoordinateSystem[] call()
            {     
                return CoordinateSystem.getCoordinateSystems(Resource.this, "name == '" + escapePredicateLiteral(name) + "'").toArray(new CoordinateSystem[0]);
            }
        });
    }

    /**
     * Backslashes are escaped first, so the backslashes added for quotes are not doubled again. A
     * null value passes through, and the predicate then contains the text null.
     */
    private static String escapePredicateLiteral(String value)
    {
        if (value == null)
        {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");
    }
    
    /**
     * Get all coordinate systems for this resource
     * @return CoordinateSystems
     */
    @Override
    public CoordinateSystem[] getCoordinateSystems(){
        return this.transactionWrapped(new Callable<CoordinateSystem[]>() {        
            @Override
            public CoordinateSystem[] call()
            {     
                // The predicate "true" matches every coordinate system attached to this resource,
                // whatever its owner.
                return CoordinateSystem.getCoordinateSystems(Resource.this, "true").toArray(new CoordinateSystem[0]);
            }
        });
        
    }
    
    /**
     * Get all coordinate systems for this resource for the current user
     * @return CoordinateSystems
     */
    @Override
    public CoordinateSystem[] getMyCoordinateSystems(){
        return this.transactionWrapped(new Callable<CoordinateSystem[]>() {        
            @Override
            public CoordinateSystem[] call()
            {     
                return CoordinateSystem.getCoordinateSystems(Resource.this, "owner.uuid == '" + getContext().currentAuthenticatedUser().getUuid() + "'").toArray(new CoordinateSystem[0]);
            }
        });
        
    }

    @Override
    public CoordinateSystem addCoordinateSystem(final String name, final double[] referencePoint, final String[] units, final double[] scaleFactors) {
        return this.writeTransactionWrapped(new Callable<CoordinateSystem>()
                {
                    @Override
                    public CoordinateSystem call()
                    {
                        return CoordinateSystem.insertCoordinateSystem(Resource.this, getContext().currentAuthenticatedUser(), name, referencePoint, units, scaleFactors);
                    }
                });
    }



       @Override
    protected void deleteObject(final boolean throwException) {
        this.transactionWrapped(new Runnable() {        
            @Override
            public void run() {
                // Coordinate systems are owned per user and are found through the authenticated
                // user. The loop switches to each user in turn, so it can delete every user's
                // systems before the resource itself.
                if (Resource.this.canWrite()) {
                    User current = getContext().currentAuthenticatedUser();
                    try {
                    Iterator<User> userItr = getContext().getUsersIterator();
                    while (userItr.hasNext()) {
                        User tmpUser = userItr.next();
                        try {
                            getContext().setAuthenticatedUser(tmpUser);
                        }
                        catch (UserAuthenticationException e) {
                            // A user who cannot be authenticated is skipped, and that user's
                            // coordinate systems are left in place.
                            Solvelor.getLogger().error("Cannot connect to user database for User '" + tmpUser.getUsername() + "'");
                            continue;
                        }
                        for (CoordinateSystem cs : getMyCoordinateSystems()) {
                            cs.delete();
                        }
                    }
                    } finally {
                    try {
                        // The original user must be restored before the superclass delete, which
                        // runs its permission and ownership logic as the current user. If the
                        // restore fails, the resource is not deleted.
                        getContext().setAuthenticatedUser(current);
                    }
                    catch (UserAuthenticationException e) {
                        throw new SolvelorException("Error deleting: Could not authenticate '" +
                                current.getUsername() + "'");
                    }   
                    }
                    
                    Resource.super.deleteObject(throwException);
                }
                else {
                    // Without write permission and with throwException false, the call does
                    // nothing silently.
                    if (throwException){
                        throw new SolvelorException("Write permission was not granted. By default, only the owner of an object can delete it");
                    }
                }
            }
        });
    }

}
