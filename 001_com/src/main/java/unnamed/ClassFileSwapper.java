/*
 * Rewrites the Utf8 entries of a class file's constant pool, replacing oldName with newName, and
 * returns the result as a new InputStream. swap keeps its arguments in fields and runs passes.
 * Each pass writes into a fresh ByteArrayOutputStream, and that output becomes the input of the
 * next pass. Passes repeat while the last one counted a change in restartCount. When
 * JdbcDriverBrander.internalSwap is false, each changed entry gets only one replacement per pass,
 * so more passes may be needed. When it is true, all occurrences are replaced at once and nothing
 * is counted, so one pass does the work.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/*
 *  Walks the constant pool of a .class stream and swaps the selected name in
 *  Utf8 entries for the new name, producing a new .class stream.
 */

////////////////////////////////////////////////////////////////////////////////
public final class ClassFileSwapper
{
    ///////////////////////////////////////////////////////////////////////////////
    private static String revision = "$Revision: #1 $";

    /**
     * Set by swap and read during each rewrite pass.
     */
    private String oldName;
    private String newName;
    /**
     * An entry that contains any of these strings is copied unchanged.
     */
    private String excludes[];
    /**
     * Replaced after every pass by a stream over that pass's output.
     */
    private InputStream input;
    private ByteArrayOutputStream output;
    /**
     * The number of entries changed in the current pass; a non-zero value makes swap run another
     * pass.
     */
    private int restartCount;

    public ClassFileSwapper()
    {
    }

    /**
     * Works on the whole class in memory, because each pass reads back the bytes the previous pass
     * wrote.
     */
    public InputStream swap(
            InputStream input,
            String oldName,
            String newName,
            String[]excludes,
            boolean rewriteFlag)
        throws IOException
    {
        this.oldName = oldName;
        this.newName = newName;
        this.excludes = excludes;
        this.input = input;

        do {
            // Reset before each pass, so the loop stops after the first pass that changes nothing.
            restartCount = 0;

            output = new ByteArrayOutputStream();

            // rewriteFlag forces a rewrite. Without it, the static JdbcDriverBrander.internalSwap
            // chooses between a rewrite and a plain copy.
            if (rewriteFlag) {
                rewriteConstantPool();
            } else {
                if (JdbcDriverBrander.internalSwap) {
                	rewriteConstantPool();
                } else {
                    copyAll();
                }
            }
            this.input = new ByteArrayInputStream(output.toByteArray());

        } while (restartCount != 0);

        return this.input;
    }
   
    private final void copyAll()
        throws IOException
    {
        // Copies everything left, since copyBytes stops at the end of the stream.
        copyBytes(Integer.MAX_VALUE);
    }

    private final void rewriteConstantPool()
        throws IOException
    {
        int cp_info_count;
        int cp_info_tag;
        int cp_info_byte;
        int stringByte;
        int upper;
        int lower;
        String string;

        // magic number and version
        if (copyBytes(8) == 0) {
            // Only an input with no bytes at all returns here, giving empty output; a shorter
            // header is copied and the pool parse goes on.
            return;
        }

        // constant pool count
        upper = input.read();
        output.write(upper);
        upper = (upper & 0xFF) << 8;

        lower = input.read() & 0xFF;
        output.write(lower);
        
        // The stored count is one more than the number of entries, because pool index 0 is unused.
        // For example, the bytes 0x00 0x2A give 42 - 1 = 41 entries.
        cp_info_count = (upper + lower) - 1;

        // constants
        for (int i = 0; i < cp_info_count; i++) {
            cp_info_tag = input.read();
            output.write(cp_info_tag);

            // Tags follow the class-file format: 3 Integer, 4 Float, 9 to 11 member references and
            // 12 NameAndType each carry 4 bytes. 7 Class and 8 String carry a 2-byte index. Any
            // tag not listed reaches the default case and ends the rewrite with an IOException.
            switch (cp_info_tag) {
            case 3:
            case 4:
            case 9:
            case 10:
            case 11:
            case 12:
                copyBytes(4);
                break;
                
            case 5:     // 8 byte value
            case 6:
                // Long and Double take two spots in the constant pool
                i++;
                copyBytes(8);
                break;

            case 7:     // these types have only 2 bytes
            case 8:
                copyBytes(2);
                break;

            case 1:     // Utf8
                // The entry length is a 2-byte big-endian count of bytes, not characters.
                cp_info_byte = ((input.read() & 0xFF) << 8)
                    + (input.read() & 0xFF);
                byte[] buff = new byte[cp_info_byte];
                for (int j = 0; j < cp_info_byte; j++) {
                    buff[j] = (byte)input.read();
                }
                // Decoded as UTF-8. The bytes written back in this mode are the original bytes
                // plus newName's UTF-8 bytes.
                string = new String(buff, 0, cp_info_byte, "UTF8");

                int where = string.indexOf(oldName);
                // A match inside a newName written by an earlier pass is skipped, so a newName
                // that contains oldName does not start the passes again.
                int inNew = newName.indexOf(oldName);
                // For example, with oldName "sql" and newName "mysql", inNew is 2. In
                // "com/mysql/x" the match at 6 sits inside "mysql" starting at 4, so the search
                // moves on and finds nothing.
                while (inNew != -1 && where >= inNew && string.startsWith(newName, where - inNew)) {
                    where = string.indexOf(oldName, where + 1);
                }
                boolean exclude = false;
                int excludeWhere = -1;
                // The first exclude found anywhere in the entry keeps the whole entry unchanged,
                // even if oldName appears elsewhere in it.
                for (int j = 0; j < excludes.length; j++) {
                    if ((excludeWhere = string.indexOf(excludes[j])) != -1) {
                        exclude = true;
                        break;
                    }
                }

                if ((where != -1) && (exclude==false)) {
                    if (!JdbcDriverBrander.internalSwap) {
                    	// Only the first remaining match is replaced on this pass. An entry
                    	// holding two matches takes two changing passes and then one final pass
                    	// that finds nothing.
                    	restartCount++;
	                    // length is adjusted and copy at the original string, in bytes
	                    int at = string.substring(0, where).getBytes("UTF8").length;
	                    byte[] newBytes = newName.getBytes("UTF8");
	                    int oldLength = oldName.getBytes("UTF8").length;
	                    // For example, "sql" to "mysql" adds 2 bytes, so a 20-byte entry is
	                    // written with length 22.
	                    cp_info_byte += newBytes.length - oldLength;
	                    stringByte = (cp_info_byte >>> 8) & 0xFF;
	                    output.write(stringByte);
	                    stringByte = (cp_info_byte) & 0xFF;
	                    output.write(stringByte);
	                    // The bytes before the match, the new name and the bytes after the old
	                    // name are written in that order.
	                    output.write(buff, 0, at);
	                    output.write(newBytes);
	                    output.write(buff,
	                            at + oldLength,
	                            buff.length - at - oldLength);
	                    // This break leaves the switch, not the pool loop.
	                    break;
                    } else {
                        String pattern = oldName;
                        int at;

                        // "\." is replaced by itself
                        int dotIndex = 0;
                        // A backslash-dot pair is replaced by itself, so this loop leaves the
                        // pattern as it is.
                        while (pattern.indexOf("\\.", dotIndex) > 0) {
                            at = pattern.indexOf("\\.", dotIndex);
                            pattern = new StringBuffer(pattern).replace(at, at + "\\.".length(), "\\.").toString();
                            dotIndex = pattern.indexOf("\\.", dotIndex) + "\\.".length();
                        }

                        // "\[" becomes "\\["
                        int openIndex = 0;
                        // Doubles the backslash in front of each "[" that follows it.
                        while (pattern.indexOf("\\[", openIndex) > 0) {
                            at = pattern.indexOf("\\[", openIndex);
                            pattern = new StringBuffer(pattern).replace(at, at + "\\[".length(), "\\\\[").toString();
                            openIndex = pattern.indexOf("\\\\[", openIndex) + "\\\\[".length();
                        }

                        // "\]" becomes "\\]"
                        int closeIndex = 0;
                        while (pattern.indexOf("\\]", closeIndex) > 0) {
                            at = pattern.indexOf("\\]", closeIndex);
                            pattern = new StringBuffer(pattern).replace(at, at + "\\]".length(), "\\\\]").toString();
                            closeIndex = pattern.indexOf("\\\\]", closeIndex) + "\\\\]".length();
                        }

                        // replace every occurrence of the pattern with the new name
                        int fromIndex = 0;
                        // Replaces every occurrence from left to right. Each new search starts
                        // after the first newName found from the previous position, normally the
                        // one just inserted.
                        while (string.indexOf(pattern, fromIndex) >= 0) {
                            at = string.indexOf(pattern, fromIndex);
                            string = new StringBuffer(string).replace(at, at + pattern.length(), newName).toString();
                            fromIndex = string.indexOf(newName, fromIndex) + newName.length();
                        }

                        // The whole entry is re-encoded and its length recomputed. restartCount is
                        // not increased here, so this mode finishes in one pass.
                        byte[]  byteArray = (string).getBytes("UTF8");
                        // length is adjusted and copy at the original string
                        int len = byteArray.length;
                        stringByte = (len >>> 8) & 0xFF;
                        output.write(stringByte);
                        stringByte = (len) & 0xFF;
                        output.write(stringByte);
                        output.write(byteArray);
                        break;
                    }
                } else {
                    // copy the original string
                    stringByte = (cp_info_byte >>> 8) & 0xFF;
                    output.write(stringByte);
                    stringByte = (cp_info_byte) & 0xFF;
                    output.write(stringByte);
                    output.write(buff, 0, cp_info_byte);
                    break;
                }

            default:
                throw new IOException("Branding Tool - .class Package Name Fixup - Invalid constant pool cp_info tag.");
            }
        }

        // rest of the class file
        copyBytes(Integer.MAX_VALUE);
    }

    /**
     * Returns the number of bytes copied, which is less than byteCount only when the stream ends
     * first.
     */
    public final int copyBytes(int byteCount)
        throws IOException
    {
        int b;
        int i;

        for (i = 0; i < byteCount; i++) {
            b = input.read();
            if (b == -1) {
                break;
            }
            output.write(b);
        }

        return i;
    }
}
