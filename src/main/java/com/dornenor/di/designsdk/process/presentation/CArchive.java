/*
 * Reads a little-endian binary archive of drawing objects. readObject decodes a 16-bit tag into a
 * new class entry, a new instance of a known class, or an earlier entry by ID. Instances are
 * created by simple class name from this package and fill themselves through deserialize, calling
 * back into these readers. Class entries and objects share one ID list, so each deserialize must
 * consume exactly its own bytes.
 */
package com.dornenor.di.designsdk.process.presentation;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CArchive {
	private InputStream stream;
	private List<CObject> objectList = new ArrayList<>();

	class RuntimeClassInfo extends CObject {
		private String name;
		private int schema;

		public RuntimeClassInfo(String name, int schema) {
			this.name = name;
			this.schema = schema;
		}

		public String getName() {
			return name;
		}
	}

	public CArchive(InputStream stream) {
		this.stream = stream;
		// Slot 0 is null, so tag 0 yields null and the first entry gets ID 1.
		objectList.add(null);
	}

	/**
	 * Least significant byte first; the arithmetic wraps, so FF FF FF FF reads as -1.
	 */
	int readInt() throws IOException {
		int ret = readByte();
		ret += readByte() * 256;
		ret += readByte() * 256 * 256;
		ret += readByte() * 256 * 256 * 256;
		return ret;
	}

	private int readByte() throws IOException {
		int ch = stream.read();
		if (ch == -1)
			throw new EOFException("Unexpected end of archive");
		return ch;
	}

	/**
	 * The cast makes FF FF read as -1, the new-class tag in readObject.
	 */
	short readShort() throws IOException {
		int ret = readByte();
		ret += readByte() * 256;
		return (short)ret;
	}

	/**
	 * Consumes only four bytes, sign-extended.
	 */
	long readLong() throws IOException {
		return readInt();
	}

	/**
	 * Only exactly 1 reads as true.
	 */
	boolean readBool() throws IOException {
		return readInt() == 1;
	}

	/**
	 * In a fresh archive, tag FFFF stores a class entry as ID 1 and its instance as ID 2. A later
	 * 8001 creates another instance of that class as ID 3, and 0002 returns ID 2 again.
	 */
	CObject readObject() throws IOException {
		int x = readShort();
		if (x == -1) {// new object, get schema and class name
			return newObject();
		} else if ((x & 0x8000) == 0x8000) {
			return createObject(x & 0x7fff);
		} else if (x >= 0) {
			if (x >= objectList.size())
				dumphex(0x500, new IndexOutOfBoundsException("Cannot retrieve object with ID " + x + ", size is only " + objectList.size()));
			return objectList.get(x);
		} else
			throw new IllegalStateException("Unknown object type " + String.format("%04x", x & 0xffff));
	}

	CObject newObject() throws IOException {
		int schema = readShort();
		String name = readString();
		objectList.add(new RuntimeClassInfo(name, schema));
		return createObject(objectList.size() - 1);
	}

	CObject createObject(int index) throws IOException {
		if (index >= objectList.size())
			throw new IndexOutOfBoundsException("Cannot create object with ID " + index + ", size is only " + objectList.size());
		CObject rciobj = objectList.get(index);
		if (!(rciobj instanceof RuntimeClassInfo))
			throw new ClassCastException("Item at index " + index + " is not a RuntimeClassInfo");
		RuntimeClassInfo rci = (RuntimeClassInfo)rciobj;
		try {
			// The name must match a CObject subclass in this package with a no-argument
			// constructor.
			Class<? extends CObject> klass = (Class<? extends CObject>)Class.forName("com.dornenor.di.designsdk.process.presentation." + rci.getName());
			CObject obj = klass.newInstance();
			// add object to list before calling deserialize because that could call
			// back and load an object that needs the referenced object added to this
			// list
			objectList.add(obj);
			obj.deserialize(this);
			return obj;
		} catch (ClassNotFoundException cnf) {
			dumphex(0x500, new ClassCastException("Unknown class type " + rci.getName() + " at index " + index));
		} catch (IllegalAccessException iae) {
			dumphex(0x500, new ClassCastException("Unknown class type " + rci.getName() + " at index " + index));
		} catch (InstantiationException ie) {
			dumphex(0x500, new ClassCastException("Unknown class type " + rci.getName() + " at index " + index));
		}
		return null;
	}

	void skip(int howmuch) throws IOException {
		for (int i = 0; i < howmuch; ++i)
			stream.read();
	}

	/**
	 * Example: stored 0x00332211 becomes 0x112233, with red in the high byte.
	 */
	int readRGB() throws IOException {
		// COLORREF is 0x00bbggrr
		int ret = readInt();
		int tmp = ret & 0x000000ff;			// get red bits
		ret = (ret & 0x0000FF00) | ((ret & 0x00FF0000) >> 16);				// shift blue bits to LSB
		ret |= tmp << 16;
		return ret;
	}

	/**
	 * Prints bytes as hex to standard output, sixteen per row with a gap after eight. Each row is
	 * followed by its letters and digits, with other bytes shown as dots. Then throws ex if it is
	 * non-null.
	 */
	void dumphex(int howmuch, RuntimeException ex) throws IOException {
		int i = 0;
		StringBuilder sb = new StringBuilder();
		while (i < howmuch) {
			int ch = stream.read() & 0xff;
			sb.append(Character.isLetterOrDigit(ch) ? new String(Character.toChars(ch)) : ".");
			printNibble((ch >> 4) & 0x0f);
			printNibble(ch & 0x0f);
			System.out.print(' ');
			if (++i % 8 == 0)
				System.out.print(" ");
			if (i % 16 == 0) {
				System.out.print(" ");
				System.out.println(sb.toString());
				sb.delete(0, 16);
			}
		}
		if (ex != null)
			throw ex;
	}

	private void printNibble(int ch) {
		System.out.print(Character.forDigit(ch, 16));
	}

	/**
	 * Example: bytes FF 2C 01 give a 300-byte string.
	 */
	String readCString() throws IOException {
		int len = 0;
		int blen = stream.read() & 0x00ff;
		if (blen < 255)
			len = blen;// 8-bit length
		else {
			int wlen = readShort() & 0xffff;
			if (wlen != 65535)// 16-bit length
				len = wlen;
			else// 32-bit length
				len = readInt();
		}
		return new String(readBytes(len));
	}

	/**
	 * The signed 16-bit length makes 32768 or more negative, which readBytes rejects.
	 */
	String readString() throws IOException {
		int len = readShort();
		return new String(readBytes(len));
	}

	private byte[] readBytes(int len) throws IOException {
		if (len < 0)
			throw new IOException("Invalid string length " + len);
		// Capped so a huge declared length allocates only as bytes arrive.
		ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(len, 8192));
		for (int i = 0; i < len; ++i) {
			int ch = stream.read();
			if (ch == -1)
				throw new EOFException("Unexpected end of archive while reading string of length " + len);
			buf.write(ch);
		}
		return buf.toByteArray();
	}
}
