package com.dornenor.di.designsdk.shared;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.ErrorCodes;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.Reader;
import java.io.Writer;

/**
 * This is a utility library for marshaling and unmarshaling JSON documents.
 * <p>
 * This class is thread-safe.
 */
public class JsonMarshaling {
	/**
	 * One mapper is shared by all calls. It is configured only in the static block below, before
	 * any use, which keeps concurrent calls thread-safe.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper();

	static {
		// Output is pretty-printed, and fields holding null are left out of the JSON entirely.
		MAPPER.configure(SerializationFeature.INDENT_OUTPUT, true);
		MAPPER.setSerializationInclusion(JsonInclude.Include.NON_NULL);
	}
	
	/**
	 * This method takes any object and serializes it as an JSON string.
	 *
	 * @param object the Java object
	 * @param message the error message to include if this method throws an DesignSdkException 
	 * @return a string containing the JSON document
	 * @throws DesignSdkException
	 */
	public static String marshal (Object object, String message) throws DesignSdkException
	{
		try
		{
			return MAPPER.writeValueAsString (object);
		}
		catch (Exception ex)
		{
			// A null message falls back to a generic text, and the cause's message is appended
			// after a colon, e.g. "Error marshaling JSON document: <cause>".
			message = (message != null) ? message : "Error marshaling JSON document";
			throw new DesignSdkException (ErrorCodes.PRJ_SAVE_ERROR, message + ": " + ex.getMessage(), ex);
		}
	}

	/**
	 * This method takes any object and serializes it as an JSON string, and writes it
	 * to the given Writer. 
	 *
	 * @param object the Java object
	 * @param out the Writer to receive the JSON
	 * @param message the error message to include if this method throws an DesignSdkException 
	 * @throws DesignSdkException
	 */
	public static void marshal (Object object, Writer out, String message) throws DesignSdkException
	{
		try
		{
			// With Jackson's default settings, the writer is closed after writing.
			MAPPER.writeValue (out, object);
		}
		catch (Exception ex)
		{
			message = (message != null) ? message : "Error marshaling JSON document";
			throw new DesignSdkException (ErrorCodes.PRJ_SAVE_ERROR, message + ": " + ex.getMessage(), ex);
		}
	}
	
	/**
	 * This static method parses JSON from the given Reader 
	 * and returns it as a Java object of the given class type.
	 * 
	 * @param  T is the type of the object.
	 * @param data is the Reader having JSON data.
	 * @param type the type to convert the data to. 
	 * @param message the error message to include if this method throws an DesignSdkException 
	 * @return the object
	 * @throws DesignSdkException
	 */
	public static <T> T unmarshal (Reader data, Class<T> type, String message) throws DesignSdkException
	{
		try
		{
			// With Jackson's default settings, the reader is closed once parsing ends.
			return MAPPER.readValue (data, type);
		}
		catch (Exception ex)
		{
			message = (message != null) ? message : "Error unmarshaling JSON document";
			// Unmarshaling failures use code 28006, which is distinct from the 28060 used for
			// marshaling.
			throw new DesignSdkException (ErrorCodes.PRJ_OPEN_ERROR, message + ": " + ex.getMessage(), ex);
		}
	}

	/**
	 * This static method parses JSON from the given String 
	 * and returns it as a Java object of the given class type.
	 * 
	 * @param  T is the type of the object.
	 * @param data is the String having JSON data.
	 * @param type the type to convert the data to. 
	 * @param message the error message to include if this method throws an DesignSdkException 
	 * @return the object
	 * @throws DesignSdkException
	 */
	public static <T> T unmarshal (String data, Class<T> type, String message) throws DesignSdkException
	{
		try
		{
			return MAPPER.readValue (data, type);
		}
		catch (Exception ex)
		{
			message = (message != null) ? message : "Error unmarshaling JSON document";
			throw new DesignSdkException (ErrorCodes.PRJ_OPEN_ERROR, message + ": " + ex.getMessage(), ex);
		}
	}
}
