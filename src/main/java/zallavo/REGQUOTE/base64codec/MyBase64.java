/*
 * Static helpers converting between raw data and Base64 text with the commons-codec Base64 class,
 * reading from files or strings and writing to files, strings or byte arrays. File readers load
 * the whole file into one array sized from File.length() with a single read, and treat a short
 * read as failure. Methods that touch files report failure by printing the error and returning
 * false or "" instead of throwing.
 */
package zallavo.REGQUOTE.base64codec;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

public class MyBase64 {
	
	public static boolean decodeBase64File(File fileIn, File fileOut) {
		
		// The file size, as an int, sizes the buffer exactly, so one read call must fill it.
		int file_length_long = (new Long(fileIn.length())).intValue();
		try {
			
			//Read the encoded file
			InputStream fin = new FileInputStream(fileIn);
			byte[] buff_file = new byte[file_length_long];
			int lung;
			try {
				lung = fin.read(buff_file);
			} finally {
				// Closing in finally releases the stream even when read throws, before the
				// IOException handler returns false.
				fin.close();
			}
			//Check if number of read bytes is the same as the file size
			if (lung != file_length_long) {
				System.out.println("Errore nella lettura del file");
			    return false;
			}
			byte[] buff_file_out = Base64.decodeBase64(buff_file);
			// The output file is opened only after the read succeeds, so a read failure leaves
			// fileOut untouched.
			FileOutputStream fos = new FileOutputStream(fileOut);
			try {
				fos.write(buff_file_out);
			} finally {
				fos.close();
			}
    		return true;
	    }
	    catch (FileNotFoundException e) {
	        e.printStackTrace();
	        return false;
		}
	    catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public static boolean decodeBase64StringtoFile(String stringIn, File fileOut) {
		
		// getBytes uses the platform default charset; Base64 text is ASCII, so common defaults
		// give the same bytes.
		byte[] buff_string_out = Base64.decodeBase64(stringIn.getBytes());
		
		try {
			FileOutputStream fos = new FileOutputStream(fileOut);
			try {
				fos.write(buff_string_out);
			} finally {
				fos.close();
			}
    		return true;
	    }
	    catch (FileNotFoundException e) {
	        e.printStackTrace();
	        return false;
		}
	    catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public static String decodeBase64FiletoString(File fileIn) {
		
		int file_length_long = (new Long(fileIn.length())).intValue();
		try {
			
			//Read the encoded file
			InputStream fin = new FileInputStream(fileIn);
			byte[] buff_file = new byte[file_length_long];
			int lung;
			try {
				lung = fin.read(buff_file);
			} finally {
				fin.close();
			}
			//Check if number of read bytes is the same as the file size
			if (lung != file_length_long) {
				System.out.println("Errore nella lettura del file");
				return "";
			}
			byte[] buff_file_out = Base64.decodeBase64(buff_file);
			// The decoded bytes become text with the platform default charset, unlike
			// decodeBase64String, which fixes ISO-8859-1.
			return (new String(buff_file_out));
	    }
	    catch (FileNotFoundException e) {
	        e.printStackTrace();
	        return "";
		}
	    catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
	
	public static String decodeBase64String(String stringIn) throws UnsupportedEncodingException {
		
		byte[] buff_string_out = Base64.decodeBase64(stringIn.getBytes());
			// ISO-8859-1 maps each byte to one char, so every decoded byte survives, e.g. "wA=="
			// decodes to byte 0xC0 and gives the single char U+00C0.
			return (new String(buff_string_out,"ISO-8859-1"));
	}
	
	/**
	 * Same decoding as decodeBase64String but returns the raw bytes, with no charset step.
	 */
	public static byte[] decodeBase64bytes(String stringIn) {
		
		byte[] buff_string_out = Base64.decodeBase64(stringIn.getBytes());
		return buff_string_out;
	}

	/**
	 * Byte-array variant for callers already holding the encoded text as bytes.
	 */
	public static byte[] decodeBase64bytes(byte [] bytesIn) {
		
		byte[] buff_string_out = Base64.decodeBase64(bytesIn);
		return buff_string_out;
	}
	
	public static boolean encodeBase64File(File fileIn, File fileOut) {
		
		int file_length_long = (new Long(fileIn.length())).intValue();
		try {
			
			//Read the file
			InputStream fin = new FileInputStream(fileIn);
			byte[] buff_file = new byte[file_length_long];
			int lung;
			try {
				lung = fin.read(buff_file);
			} finally {
				fin.close();
			}
			//Check if number of read bytes is the same as the file size
			if (lung != file_length_long) {
				System.out.println("Errore nella lettura del file");
			    return false;
			}
			// encodeBase64 yields one unbroken line, 4 chars per started 3 bytes, e.g. 10 input
			// bytes give 16 chars with "==" padding.
			byte[] buff_file_out = Base64.encodeBase64(buff_file);
			FileOutputStream fos = new FileOutputStream(fileOut);
			try {
				fos.write(buff_file_out);
			} finally {
				fos.close();
			}
    		return true;
	    }
	    catch (FileNotFoundException e) {
	        e.printStackTrace();
	        return false;
		}
	    catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public static boolean encodeBase64StringtoFile(String stringIn, File fileOut) {
		
		// The string passes through the default charset before encoding, so the same text can give
		// different Base64 where defaults differ.
		byte[] buff_string_out = Base64.encodeBase64(stringIn.getBytes());
		
		try {
			FileOutputStream fos = new FileOutputStream(fileOut);
			try {
				fos.write(buff_string_out);
			} finally {
				fos.close();
			}
    		return true;
	    }
	    catch (FileNotFoundException e) {
	        e.printStackTrace();
	        return false;
		}
	    catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public static String encodeBase64FiletoString(File fileIn) {
		
		int file_length_long = (new Long(fileIn.length())).intValue();
		try {
			
			//Read the file
			InputStream fin = new FileInputStream(fileIn);
			byte[] buff_file = new byte[file_length_long];
			int lung;
			try {
				lung = fin.read(buff_file);
			} finally {
				fin.close();
			}
			//Check if number of read bytes is the same as the file size
			if (lung != file_length_long) {
				System.out.println("Errore nella lettura del file");
				return "";
			}
			byte[] buff_file_out = Base64.encodeBase64(buff_file);
			// The Base64 output is ASCII, so converting it with an ASCII-compatible default
			// charset keeps it intact.
			return (new String(buff_file_out));
	    }
	    catch (FileNotFoundException e) {
	        e.printStackTrace();
	        return "";
		}
	    catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
	
	public static String encodeBase64String(String stringIn) {
		
		// Like encodeBase64StringtoFile, the input is turned into bytes with the default charset
		// before encoding.
		byte[] buff_string_out = Base64.encodeBase64(stringIn.getBytes());
			return (new String(buff_string_out));
	}
	
}
