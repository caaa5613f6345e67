/*
 * Feeds one XML file, or every matching file in a directory tree, into a FOLTable whose output
 * goes to the table path, and tallies the tag counts the table reports for each file. main calls
 * ProcessArguments, CreateCollection and ConvertXML in that order, because argument parsing fills
 * the fields the FOLTable is built from, and the collection must exist before ConvertXML gives it
 * an output stream. ConvertXMLRecursive walks the input, adding each file to the collection and
 * merging its tag map into TagMap, which writeTags dumps at the end. The static fileCount and
 * startTime drive the progress messages.
 */
package calmevex;

import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

public class CALMEVEX {

    // Class constants
    // Command line argument abbreviations
    private final static String TYPE_CLA = "type";  // Table type CLA abbreviation
    private final static String MINBYTES_CLA = "minbytes";  // Element Length CLA abbreviation
    private final static String TEXTOUT_CLA = "textout";  // Element text output abbreviation
    private final static String SAVE_TEXT_CLA = "savetext";  // save text in table abbreviation

    // Storage for processed arguments

    String input;
    /**
     * Output path, taken from the last argument and opened in append mode, so existing contents
     * are kept.
     */
    String table;
    /**
     * No argument sets this, so the directory creation for it in ProcessArguments only acts if it
     * is given a path containing the separator.
     */
    String index = "";
    /**
     * saveMap and saveList keep their constructor defaults, because no argument changes them; both
     * are only passed on to FOLTable.
     */
    boolean saveMap;
    boolean saveList;
    /**
     * Set by -minbytes, default 50, and handed to FOLTable unchanged.
     */
    int minElementLength;
    public String type;
    /**
     * Static, so the value is shared by every CALMEVEX instance, not held per object.
     */
    static boolean textout;
    boolean saveText;
    /**
     * Null until CreateCollection runs, so ConvertXML fails if it is called first.
     */
    FOLTable collection;
    FileOutputStream file_output;
    /**
     * Running total across every recursive call; it is incremented before the file is added, so it
     * also counts a file whose AddFile throws.
     */
    static int fileCount = 0;
    /**
     * Set in main just before conversion, so elapsed times exclude argument checks and table
     * creation.
     */
    static long startTime;

    /**
     * Maps each tag key to a Frequency holding its counts across the whole run.
     */
    HashMap TagMap = new HashMap();

    /**
     * Default Constructor
     */
    public CALMEVEX() {
        input = "";
        table = "";
        index = "";
        saveMap = false;
        saveList = true;
        minElementLength = 50;
        type = "text";
        textout = false;
        saveText = false;
    }

    /**
     * FileFreq counts the files in which a tag appeared, and CollectionFreq sums its per-file
     * counts.
     */
    private class Frequency {

        int FileFreq;
        int CollectionFreq;

        public Frequency(int f, int c) {
            FileFreq = f;
            CollectionFreq = c;
        }
    }

    /**
     * Merges one file's tag counts into TagMap. For example, if file A gives {p:3} and file B
     * gives {p:2}, p ends with FileFreq 2 and CollectionFreq 5. Values must be Integer for the int
     * cast to unbox; a null map only prints a message, and nothing is counted.
     */
    private void addTags(HashMap map) {
        if (map == null) {
            System.out.println("Empty map?");
            return;
        }

        Iterator it = map.keySet().iterator();
        while (it.hasNext()) {
            Object key = it.next();
            if (TagMap.containsKey(key)) {
                Frequency f = (Frequency) TagMap.get(key);
                f.FileFreq++;
                f.CollectionFreq += (int) map.get(key);
            } else {
                TagMap.put(key, new Frequency(1, (int) map.get(key)));
            }
        }

    }

    /**
     * Writes one "key,fileFreq,collectionFreq" line per tag, in HashMap order, which is
     * unspecified. FileWriter without append replaces any earlier file at that fixed path.
     */
    private void writeTags() {
        try {
            BufferedWriter out = new BufferedWriter(new FileWriter("D:/tmp/INEXWikiTags.txt"));
            Iterator it = TagMap.keySet().iterator();
            while (it.hasNext()) {
                Object key = it.next();
                Frequency f = (Frequency) TagMap.get(key);

                out.write(key + "," + f.FileFreq + "," + f.CollectionFreq);
                out.newLine();
            }
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    /**
     * Recursively adds the XML files under inname to the collection
     */

    private void ConvertXMLRecursive(String inname) {
        File in = new File(inname);
        if (in.isFile()) {
            // The name is upper-cased before the suffix test, so the match ignores case as long as
            // Global.XML_SUFFIX is upper case.
            if (inname.toUpperCase().endsWith(Global.XML_SUFFIX)) {
                fileCount++;
                collection.AddFile(inname);
                // collectTags is called after AddFile, once for each accepted file.
                addTags(collection.collectTags(inname));
                // Progress is printed once every 1000 accepted files.
                if (fileCount % 1000 == 0) {
                    System.out.print(fileCount + ", ");
                    long after = System.currentTimeMillis();
                    long elapsed = (after - startTime);
                    // The percentage divides by the fixed 2666000, not by anything counted from
                    // the input: 1000 files gives about 0.0375%. Dividing milliseconds by 60000
                    // gives minutes, so 90000 ms prints 1.5.
                    System.out.println((fileCount * 100.0 / 2666000.0) + "% converted.  Elapsed time : " + (elapsed / (60 * 1000.0)) + " minutes"+", "+TagMap.size()+" tags");

                }
            }
        } else if (in.isDirectory()) {
            // Appending the separator lets each child name be joined directly into a valid path
            // below.
            if (!inname.endsWith(File.separator)) {
                inname += File.separator;
            }

            long after = System.currentTimeMillis();
            long elapsed = (after - startTime);
            System.out.println("Converting directory " + inname + " , "
                    + fileCount + "(" + (fileCount * 100.0 / 2666000.0) + "%) converted.  Elapsed time : " + (elapsed / (60 * 1000.0)) + " minutes"+", "+TagMap.size()+" tags");

            // File.list guarantees no order, so the order of files in the table can vary between
            // runs. Paths that are neither a file nor a directory fall through both branches and
            // are skipped silently.
            String[] children = in.list();
            if (children == null) { // an unreadable directory is reported and skipped
                System.out.println("Error - could not read directory " + inname);
                return;
            }
            for (int i = 0; i < children.length; i++) {
                ConvertXMLRecursive(inname + children[i]);
            }
        }
    }

    public void ConvertXML(String inname) {
        // Arguments written with '/' then work on platforms whose separator differs.
        inname = inname.replace('/', File.separatorChar); // use the platform's directory separator
        try {
            // The second argument true opens the file in append mode, so each run adds to an
            // existing table.
            file_output = new FileOutputStream(table, true);
            // The stream must be set before the walk, since adding files goes through this
            // collection.
            collection.data_out = new DataOutputStream(file_output);
            ConvertXMLRecursive(inname);
            // The stream is closed only when no IOException escapes the walk.
            file_output.close();
            System.out.println("Converted " + fileCount + " files");
        } catch (IOException e) {
            System.out.println("IO exception = " + e);
        }
        // Runs even after an IOException, so tag counts from files already processed are still
        // written.
        writeTags();
    }

    /**
     * Processes command line arguments
     *
     * @param args List of command line arguments
     *
     */
    public void ProcessArguments(String[] args) {

        // Stays empty in the two-argument case, so only the defaults apply.
        Hashtable otherCmds = new Hashtable();
        if (args.length < 2) {
            System.out.println("Error - Insufficient number of arguments.");
            System.out.println();
            PrintStatusMessage();
            System.exit(-1);
        } else if (args.length == 2) {
            // The last two arguments are always input then table, and everything before them is
            // options. For 5 arguments, args[0..2] are options, args[3] is input and args[4] is
            // table; copyOfRange's end index is exclusive.
            input = args[0];
            table = args[1];
        } else if (args.length == 3) {  // [options] input table
            input = args[1];
            table = args[2];

            otherCmds = Global.ProcessCommandLineArguments(Arrays.copyOfRange(args, 0, 1));
        } else if (args.length == 4) {  // [options] input table
            input = args[2];
            table = args[3];

            otherCmds = Global.ProcessCommandLineArguments(Arrays.copyOfRange(args, 0, 2));
        } else if (args.length == 5) { // [options] input table
            input = args[3];
            table = args[4];
            otherCmds = Global.ProcessCommandLineArguments(Arrays.copyOfRange(args, 0, 3));
        } else if (args.length == 6) { // [options] input table
            input = args[4];
            table = args[5];
            otherCmds = Global.ProcessCommandLineArguments(Arrays.copyOfRange(args, 0, 4));
        } else {
            System.out.println("Error - Incorrect number of arguments.");
            System.out.println();
            PrintStatusMessage();
            System.exit(-1);
        }


        // Process the other command line arguments which are specific to this program
        if (otherCmds.containsKey(TYPE_CLA)) {
            type = (String) otherCmds.get(TYPE_CLA);
            // Only the exact values "text" and "binary" are accepted.
            if(!type.contentEquals("text") && !type.contentEquals("binary")) {
                System.out.println("Error - Incorrect table type.");
                System.out.println();
                System.exit(-1);
            }
            // Each recognised key is removed so that anything left over can be reported as unknown
            // below.
            otherCmds.remove(TYPE_CLA);
        }
        if (otherCmds.containsKey(MINBYTES_CLA)) {
            // A value that is not an integer throws NumberFormatException here.
            minElementLength = Integer.parseInt((String) otherCmds.get(MINBYTES_CLA));
            otherCmds.remove(MINBYTES_CLA);
        }
        if (otherCmds.containsKey(TEXTOUT_CLA)) {
            textout = Boolean.parseBoolean((String) otherCmds.get(TEXTOUT_CLA));
            // This check relies on type already being parsed above, so the order of these blocks
            // matters: textout=true is rejected for a binary table.
            if(textout && !type.contentEquals("text")) {
                System.out.println("Error - Unable to output text with Binary Table. Choose to output as *Text*");
                System.out.println();
                System.exit(-1);

            }
            otherCmds.remove(TEXTOUT_CLA);
        }
        if (otherCmds.containsKey(SAVE_TEXT_CLA)) {
            saveText = Boolean.parseBoolean((String) otherCmds.get(SAVE_TEXT_CLA));
            otherCmds.remove(SAVE_TEXT_CLA);
        }

        // Test if there are any command line arguments left in the command line
        // arguments hashtable.  If so then an invalid parameter has been entered
        // at the command line so terminate the program
        if (otherCmds.size() != 0) {
            // Every unrecognised option is reported before the program exits.
            Enumeration keys = otherCmds.keys();
            while (keys.hasMoreElements()) {
                String k = (String) keys.nextElement();
                System.out.println("Error - Unknown paramter \"" + k + "\"");
            }
            System.out.println("conversion not successful");
            System.exit(-1);
        }

        //Test if the input exists and if it doesn't then terminate
        File inFile = new File(input);
        if (!inFile.exists()) {
            System.out.println("Error - Input file " + inFile + " does not exist");
            System.out.println("conversion not successful");

            System.exit(-1);
        }

        // Create the output file directories if they do not exist

        if (table.contains(File.separator)) {
            // Creates the parent directories of the table path, so "out/t/x.txt" on a '/' system
            // creates "out/t". The result of mkdirs is not checked.
            File tableFilePath = new File(table.substring(0, table.lastIndexOf(File.separator)));
            if (!tableFilePath.exists()) {
                tableFilePath.mkdirs();
            }
        }

        if (index.contains(File.separator)) {
            File indexFilePath = new File(index.substring(0, index.lastIndexOf(File.separator)));
            if (!indexFilePath.exists()) {
                indexFilePath.mkdirs();
            }
        }

             // Echoes the settings in effect.
             System.out.println("input "+input+", Table "+ table+", type "+type+
                ", min "+minElementLength+", saveText "+saveText+", textOut "+textout);
    }

    public void CreateCollection() {
        // Reads table, index, type and the flags, so it must run after ProcessArguments.
        collection = new FOLTable(table, index, type, minElementLength, saveMap, saveList, saveText, type);
    }

    /**
     * Prints the program status message
     */
    public static void PrintStatusMessage() {
        // Printed before exiting when the argument count is wrong.
        System.out.println("CALMEVEX Version 1.2 By Jan Novak, Pat Smith");
        System.out.println("This program accepts an XML file (or directory of XML files) and outputs the");
        System.out.println("offsets (number of characters from start of the document to the XPaths)  and ");
        System.out.println("lengths (in number of bytes) of the elements into a table.");
        System.out.println("The FOL table can be saved as a text or binary file. In addition, a subset of the table ");
        System.out.println("can be produced which only includes the XPaths of elemtents over a certain number of characters. ");
        System.out.println("");
        System.out.println("Usage: java -jar calmevex.jar [-type={text|binary}] [-minbytes=length] [-textout={true|false}]  [-savetext=(true|false)] inputFileName ouptutFileName");
        System.out.println("Where: ");
        System.out.println("    inputFileName = The XML File or Directory ");
        System.out.println("    outputFileName = The file containing the table of offsets and lengths");
        System.out.println("    Type = optional argument that states if a text or binary file should be created. Valid options are either text or binary (default is text)  ");
        System.out.println("    Minbytes = optional argument that specifies the minimum size in bytes of an element included in the table (default is 50).  Beware, choosing zero will produce a huge table");
        System.out.println("    textout = optional argument that specifies if nodes text should be ouptut.  Default value is false.  Beware - true could generate a large output file - larger than the collection itlself");
        System.out.println("    Savetext = optional argument to indicate if DOM text elements should be saved in the table or not. Default value is false.");
        System.out.println("");
        System.out.println("Conditions: ");
        System.out.println("    -  Input must exist.");
        System.out.println("    -  Process will only be performed on files with an xml extension.");
        System.out.println("    -  Output will only be appended to (never overwritren).");
    }

    public static void main(String[] args) {

        CALMEVEX me = new CALMEVEX();
        me.ProcessArguments(args);

        me.CreateCollection();
        // Timing starts only after setup, matching what the progress messages report.
        startTime = System.currentTimeMillis();
        me.ConvertXML(me.input);

        // Reports the final count and the total minutes since startTime.
        System.out.print("Prcessed " + fileCount + ", ");
        long after = System.currentTimeMillis();
        long elapsed = (after - startTime);
        System.out.println("elapsed time : " + (elapsed / (60 * 1000.0)) + " minutes");

    }
}
