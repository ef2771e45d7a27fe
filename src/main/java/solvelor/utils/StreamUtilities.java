/*
 * Helpers that read streams and small files into memory, write bytes or text to files, and run an
 * external command while echoing its output. Read failures surface as the unchecked
 * SolvelorException, while the write and command helpers declare IOException to their callers. The
 * read and write helpers close the stream or file they use in a finally block.
 */
package solvelor.utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import solvelor.SolvelorException;

public class StreamUtilities {

    /**
     * Chunk size used by getByteOutputStream; it only sets how many bytes each read may return,
     * not a limit on the total.
     */
    private static final int DEFAULT_CHUNK_SIZE = 4096;

    public static ByteArrayOutputStream getByteOutputStream(InputStream is) {
        return getByteOutput(is, DEFAULT_CHUNK_SIZE);
    }

    /**
     * A null stream throws SolvelorException. The given stream is always closed, including when a
     * read fails.
     */
    public static ByteArrayOutputStream getByteOutput(InputStream is, int chunkSize) {
        if (is == null)
            throw new SolvelorException("InputStream is null.");

        ByteArrayOutputStream bais =
                new ByteArrayOutputStream();


        try {

            int n = 0;
            // The buffer is reused for every read, so only its first n bytes are copied each time;
            // a 10000-byte stream with chunk 4096 can arrive as reads of 4096, 4096 and 1808
            // bytes.
            byte[] byteChunk = new byte[chunkSize];

            // The loop ends when read returns -1 at end of stream; chunkSize must be positive,
            // since with zero read returns 0 at once and the result is empty.
            while( (n = is.read(byteChunk)) > 0 ) {
                bais.write(byteChunk, 0, n);
            }

        } catch (IOException e) {
            throw new SolvelorException("Failed while reading bytes from inputstream " + e.getMessage(), e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                throw new SolvelorException("Unable to close input stream. " + e.getMessage());
            }
        }

        // The returned stream holds every byte read; callers take them with toByteArray.
        return bais;
    }

    /**
     * Reads small file to a byte array
     *
     * @param filename full path to the file
     * @return byte array from the file
     */
    public static byte[] readSmallFile(String filename) {
        RandomAccessFile f = null;
        try {
            f = new RandomAccessFile(filename, "r");
        } catch (FileNotFoundException e) {
            throw new SolvelorException("Couldn't open file '" + filename + "' for reading.", e);
        }

        byte[] buf = null;

        try {
            // The whole file is read in one readFully call into a buffer sized from its length,
            // and a file that shrinks meanwhile raises EOFException, reported as a read failure.
            buf = new byte[(int) f.length()];
            f.readFully(buf);
        } catch (IOException e) {
            throw new SolvelorException("Couldn't read file '" + filename + "'.", e);
        } finally {
            try {
                f.close();
            } catch (IOException e) {
                throw new SolvelorException("Something went wrong closing file handle for '" + filename + "'", e);
            }
        }

        return buf;

    }

    public static void writeBytesToFile(String filepath, byte[] toWrite) throws IOException {
        // FileOutputStream creates the file or truncates an existing one, so earlier contents are
        // replaced.
        OutputStream out = new FileOutputStream(filepath);
        try {
            out.write(toWrite);
        } finally {
            out.close();
        }
    }

    public static void writeStringToFile(String filepath, String toWrite) throws IOException {
        // FileWriter truncates the file and encodes the text with the platform default charset.
        FileWriter writer = new FileWriter(filepath);
        try {
            writer.write(toWrite);
        } finally {
            writer.close();
        }
    }

     /**
      * The command is split on single spaces, so no argument may contain a space and two spaces in
      * a row give an empty argument.
      */
     public static void runCommand(String command) throws IOException, InterruptedException {
         String [] command_array = command.split(" ");
         
         // generate command string to print
         for (String temp_char : command_array) {
             System.out.print(temp_char + " ");
         }
         System.out.println();

         ProcessBuilder pb = new ProcessBuilder(command_array);
         Process pr = pb.start();

         // Read the results
         BufferedReader in = new BufferedReader(new InputStreamReader(pr.getInputStream()));
         BufferedReader err = new BufferedReader(new InputStreamReader(pr.getErrorStream()));
         String line;

         boolean runAlive = true;
         // The loop reads standard output until exitValue stops throwing, that is while the
         // process runs, so that it never blocks on a full pipe. It is waited for at the end.
         while (runAlive) {
             try {
                 pr.exitValue();
                 runAlive = false;
                 // After the process has exited, the remaining standard output is drained so no
                 // lines are lost.
                 while ((line = in.readLine()) != null) {
                     System.out.println(line);
                 }
             } catch (IllegalThreadStateException e) {
                 // Just continue processing
                 while ((line = in.readLine()) != null) {
                     System.out.println(line);
                 }
             }
         }

         // Check errors
         String errorMessage = "";
         // Standard error is read only after the output loop ends, and its lines are joined with
         // no separator.
         while ((line = err.readLine()) != null) {
             errorMessage += line;
         }
         pr.waitFor();

         // Any text on standard error throws, whatever the exit status; for example a process that
         // prints warn to standard error and exits with 0 still fails here.
         if (!errorMessage.equals(""))
             throw new SolvelorException(errorMessage);
     }
}
