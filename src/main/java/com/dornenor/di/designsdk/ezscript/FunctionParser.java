package com.dornenor.di.designsdk.ezscript;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Scans a script for function declarations and the comment block just above each. A one-line
 * pushback lets a method look at a line and return it to the stream.
 */
class FunctionParser
{
	private static final String UTF8_BOM = "\uFEFF";
	
	private BufferedReader reader;
	private String pushback = null;

	List<FunctionDeclaration> parse(String script) throws IOException   // scripts are read as UTF8
	{
		try (FileReader reader = new FileReader(script, StandardCharsets.UTF_8))
		{
			return parse(new BufferedReader(reader));
		}
	}
	
	/**
	 * Parse the function declarations from a BufferedReader.
	 */
	List<FunctionDeclaration> parse(BufferedReader reader) throws IOException
	{
		this.reader = reader;
		List<FunctionDeclaration> functions = new ArrayList<FunctionDeclaration>();
		String comment = null;
		// The first line is read separately so the BOM is stripped only once, then pushed back for
		// the loop.
		String line = readLine();
		if (line != null)
		{
			if (line.startsWith(UTF8_BOM)) line = line.substring(1); // Java's standard utf8 reader does not remove the BOM signature, so we have to strip it out manually. 
			push(line);
		}
		while ((line = readLine()) != null) 
		{
			// Trimmed, so indented comments and declarations are still recognised.
			line = line.trim();
			if (line.startsWith("'"))		// Basic comment
			{
				push(line);
				comment = readBasicComment();
			}
			else if (line.startsWith("/*")) // C comment
			{
				push(line);
				comment = readCComment();
			}
			else if (isDeclaration(line))
			{		
				// parse full declaration (which might be more than one line)
				if (line.endsWith("_")) 
				{
					// Pushed back so that getFullDeclaration starts from this line.
					push(line);
					line = getFullDeclaration();
				}
				functions.add(parseDeclaration(line, comment));
				// A comment attaches to one declaration only.
				comment = null;
			}
			else
			{
				// discard any comments that do not apply directly to a function declaration
				comment = null;
			}
		}
		return functions;
	}
	
	// parse a function/sub declaration string.
	// line is assumed to contain a single function/sub declaration
	private FunctionDeclaration parseDeclaration(String line, String comment)
	{
		// strip off everything up to 'function', including access modifiers
		int fpos = line.toLowerCase().indexOf("function");
		// fpos+8 skips the eight letters of "function"; for example "Public Function Foo(a)"
		// leaves "Foo(a)".
		line = line.substring(fpos+8).trim();
		
		// replace all tab characters with a space, then replace all multiple spaces with a single space.
		line = line.replace("\t", " ").replaceAll(" +", " ");

		// now pick off the function name
		int ppos = line.indexOf("(");
		String fname = line.substring(0, ppos).trim();
		
		// everything up to the matching closing parenthesis is the parameter list
		line = line.substring(ppos+1);
		StringBuilder linebuilder = new StringBuilder();
		int pmatch = 0;
		// pmatch counts open inner parentheses, so "a, b(2)) As Integer" yields "a, b(2)".
		for (int pos=0; pos<line.length(); ++pos)
		{
			if (line.charAt(pos) == ')')
				if (pmatch > 0) pmatch--; else break;
			else if (line.charAt(pos) == '(')
				++pmatch;
			linebuilder.append(line.charAt(pos));
		}
		return new FunctionDeclaration(fname, comment, parseParameters(linebuilder.toString()));
	}
	
	// split out parameter list into individual parameter names
	// line is assumed to contain a single parameter list
	// the parameter list is expected to NOT include surrounding parentheses
	private String[] parseParameters(String line)
	{
		if (line.trim().isEmpty()) return new String[0];
		line = line.trim();
		String[] parms = line.split(",");
		for (int i=0; i<parms.length; ++i)
			parms[i] = parseParameter(parms[i].trim());
		return parms;
	}
	
	// strip parameter passing modifiers as well as : datatype suffix from parameter name
	// line is assumed to contain a single parameter declaration
	private String parseParameter(String line)
	{
		// Drops a byval or byref prefix whatever its case; "ByVal x As Integer" and "ByRef x" become "x".
		if (line.toLowerCase().startsWith("byval")) line = line.substring(5).trim();
		if (line.toLowerCase().startsWith("byref")) line = line.substring(5).trim();
		String[] tokens = line.split(" ");
		return tokens[0];
		// parameter datatype suffix is stored as a separate token and can be ignored
	}
	
	// check whether line is a single function/sub declaration
	// line is expected to be complete, i.e. no continued multi-line declarations.
	private boolean isDeclaration(String line)
	{
		line = line.trim().toLowerCase();
		line = line.replace("\t", " ").replaceAll(" +", " ");
		// Only declarations containing "function " pass this check; sub declarations are never
		// matched.
		if (!line.contains("function ") || !line.contains("(")) return false;
		String[] tokens = line.split(" ");
		if (tokens[0].equals("function")) return true;
		// Reached only when the line holds a space, so tokens has at least two entries here.
		if (tokens[1].equals("function") && (tokens[0].equals("private") || tokens[0].equals("public") || tokens[0].equals("global"))) return true;
		return false;
	}
	
	private String getFullDeclaration() throws IOException
	{
		StringBuilder declaration = new StringBuilder();
		String line;
		// Each line ending in "_" (blanks after it aside) has the underscore dropped and is joined
		// with no separator; "Function F(a, _" followed by "b)" gives "Function F(a, b)". The
		// end of the file ends the declaration.
		while ((line = readLine()) != null && line.trim().endsWith("_"))
		{
			line = line.trim();
			declaration.append(line.substring(0, line.length()-1));
		}
		if (line != null) declaration.append(line.trim());
		return declaration.toString();
	}
	
	private String readBasicComment() throws IOException
	{
		StringBuilder comment = new StringBuilder();
		String line;
		while ((line = readLine()) != null) 
		{
			line = line.trim();
			// The quote is stripped and the rest kept. The first line that is not a comment is
			// pushed back for the main loop.
			if (line.startsWith("'"))
				comment.append(line.substring(1)).append("\n");
			else
			{	
				push(line);
				break;
			}
		}
		return comment.toString();
	}
		
	private String readCComment() throws IOException
	{
		StringBuilder comment = new StringBuilder();
		String line;
		boolean done = false;
		while (!done && (line = readLine()) != null) 
		{
			line = line.trim();
			boolean empty = true;
			if (line.startsWith("/*"))
			{
				line = line.substring(2);
				empty = false;
			}
			else if (line.startsWith("*") && !line.startsWith("*/"))
				line = line.substring(1);
			
			int npos = line.indexOf("*/");
			if (npos != -1)
			{
				line = line.substring(0, npos).trim();
				done = true;
				empty = false;
			}
			if (!line.isEmpty() || empty) comment.append(line).append("\n");	// for empty lines we do not include empty lines at block start/end (before or after star)
		}
		return comment.toString();
	}
	
	private String readLine() throws IOException
	{
		// Holds only one line; a second push before a read would overwrite the first.
		if (pushback != null)
		{
			String r = pushback;
			pushback = null;
			return r;
		}
		else
			return reader.readLine();
	}
	
	private void push(String line)
	{
		pushback = line;
	}
}
