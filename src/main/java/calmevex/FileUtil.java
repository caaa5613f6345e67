package calmevex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class FileUtil {

	/**
	 * Both names keep their case, so a case-sensitive file system finds the source.
	 */
	public static void MoveRecursive(String inname, String outname) {
		inname = inname.trim();
		
		File in = new File(inname);
		if(in.isFile()) {
			File out = new File(outname);
			boolean renamed = in.renameTo(out);
			// A failed rename keeps the source, so its data is never lost.
			if(renamed && in.exists() && out.exists()) in.delete();
		}
		else if (in.isDirectory()) {
			
			if(!inname.endsWith(File.separator)) {
				inname = inname + File.separator; 
			}
			if(!outname.endsWith(File.separator)) {
				outname = outname + File.separator; 
			}
			
			String[] children = in.list();
			if(children == null) return; // an unreadable directory is left as it is
			
			for(int i=0; i< children.length; i++) {
				MoveRecursive( inname + children[i], outname + children[i] );
			}
			// The directory is deleted after its children; File.delete fails on a non-empty
			// directory, so the directory stays if any child did not move.
			in.delete();
		}
	}
	
	public static void DeleteRecursive(String name) {
		File file = new File(name);
		if(file.isFile()) {
			file.delete();
		}
		else if (file.isDirectory()) {
			
			if(!name.endsWith(File.separator)) {
				name = name + File.separator; 
			}
			
			String[] children = file.list();
			if(children == null) return; // an unreadable directory is left as it is
			
			for(int i=0; i< children.length; i++) {
				DeleteRecursive(name + children[i]);
			}
			// Deleting children first lets this delete succeed, because the directory is then
			// empty.
			file.delete();
		}
	}
	
	private static void copy(File source, File dest) {
  	    FileChannel in = null;
  	    FileChannel out = null;

  	    try {
	  	    in = new FileInputStream(source).getChannel();
	  	    out = new FileOutputStream(dest).getChannel();
	
	  	    long size = in.size();
	  	    // The whole source is mapped read-only and written in a single call.
	  	    MappedByteBuffer buf = in.map(FileChannel.MapMode.READ_ONLY, 0, size);
	
	  	    out.write(buf);
  	    } catch(Exception e){
  	    	e.printStackTrace();
  	    }finally {
  	   	    try {
  		    	if (in != null) 
  		    		in.close();
  		    	if (out != null) 
  		    		out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
  	    }
  	}
		
	public static void CopyRecursive(String inname, String outname) {
		File infile = new File(inname);
		
		if( !infile.exists() ) {
			System.out.println("Error file " + inname + " not found.");
			return;
		}
		
		// Copying a file does not create missing parent directories of outname.
		if(infile.isFile()) {
			File outfile = new File(outname);
			copy(infile,outfile);
		}
		else if (infile.isDirectory()) {
			// note the directories need to end with a separator
			if(!inname.endsWith(File.separator)) {
				inname = inname + File.separator; 
			}
			if(!outname.endsWith(File.separator)) {
				outname = outname + File.separator; 
			}
			
			String[] children = infile.list();
			if(children == null) return; // an unreadable directory is left as it is
			// Output subdirectories are never created here, so they must already exist.
			for(int i=0; i< children.length; i++) {
				CopyRecursive( inname + children[i], outname + children[i] );
			}
		}
	}
	
	/**
	 * Creates only the parent directories of filename, never filename itself.
	 */
	public static void CreateDirsNotExists(String filename) {
		try{
			File file = new File(filename);
			if( !file.exists() ){
				File parentDir = file.getParentFile();
				if(!parentDir.exists()) {
					parentDir.mkdirs();
				}
			}
		}catch(Exception e){ e.printStackTrace(); }
	}
	
	public static void CreateMirrorDirsNotExists(String inname, String outname) { 
		// note both inname and outname are directories inname is an existing directory  outname is the directory that needs to be created
		try{
			File infile = new File(inname);

			// Only directories are mirrored; plain files are ignored, and no files are copied.
			if( infile.isDirectory() ){
				
				// Converting '/' to the platform separator keeps the endsWith checks valid on
				// every platform.
				inname = inname.replace("/",File.separator);
				outname = outname.replace("/",File.separator);
				// note the directories need to end with a separator
				if(!inname.endsWith(File.separator)) {
					inname = inname + File.separator; 
				}
				if(!outname.endsWith(File.separator)) {
					outname = outname + File.separator; 
				}
			
				File outfile = new File(outname);
				if( !outfile.exists() ){
					outfile.mkdirs();
				}
				
				String[] children = infile.list();
				for(int i=0; i< children.length; i++) {
					CreateMirrorDirsNotExists( inname + children[i], outname + children[i] );
				}
			}
		}catch(Exception e){ e.printStackTrace(); }
	}
}
