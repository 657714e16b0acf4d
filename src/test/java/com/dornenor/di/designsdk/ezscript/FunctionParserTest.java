/*
 * Tests FunctionParser, which turns script text into function declarations with a name, parameter
 * names and the comment above each. parse feeds a string through the BufferedReader overload and
 * names reduces results to their names; the first test uses the file-path overload.
 */
package com.dornenor.di.designsdk.ezscript;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.BufferedReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class FunctionParserTest {

    private static List<FunctionDeclaration> parse(String text) throws Exception {
        return new FunctionParser().parse(new BufferedReader(new StringReader(text)));
    }

    private static List<String> names(List<FunctionDeclaration> functions) {
        return functions.stream().map(FunctionDeclaration::getName).collect(Collectors.toList());
    }

    @Test
    void libraryFileGivesDeclarationsWithParametersAndComments(@TempDir Path dir) throws Exception {
        Path lib = dir.resolve("lib.rifl");
        // The text opens with a byte-order mark and ends with lowercase keywords split by tabs and
        // runs of spaces; Clean and Pad check that neither stops a declaration being found.
        Files.writeString(lib, "\uFEFF' Trims a name\n' and upper-cases it\n"
                + "Public Function Clean(ByVal name As String, ByRef width As Integer)\n  Clean = UCase(Trim(name))\nEnd Function\n\n"
                + "/* Today's date\n * as text\n */\nFunction Today() As String\nEnd Function\n"
                + "' Not a parameter list\nFunction Version As String\n  Version = \"1\"\nEnd Function\n"
                + "\tprivate   function\tPad(s, n)\nEnd Function\n",
                StandardCharsets.UTF_8);
        List<FunctionDeclaration> functions = new FunctionParser().parse(lib.toString());
        // The declaration without parentheses is not taken for one.
        assertEquals(List.of("Clean", "Today", "Pad"), names(functions));
        // Each ' line gives its text after the quote, leading space kept, ended by a newline.
        assertEquals(" Trims a name\n and upper-cases it\n", functions.get(0).getComment());
        assertEquals(List.of("name", "width"), functions.get(0).getParameters());
        assertEquals(" Today's date\n as text\n", functions.get(1).getComment());
        assertEquals(List.of(), functions.get(1).getParameters());
        // The comment above Version does not pass on to the next declaration.
        assertNull(functions.get(2).getComment());
        assertEquals(List.of("s", "n"), functions.get(2).getParameters());
    }

    @Test
    void continuedDeclarationIsJoinedAndOtherLinesAreSkipped() throws Exception {
        List<FunctionDeclaration> functions = parse("Sub Log(msg)\nEnd Sub\n"
                + "Dim x(3)\n"
                + "Global Function Sum(a, _\n    b(2), _\n  c) As Integer\nEnd Function\n"
                + "x = MyFunction (1)\n");
        // Only Function declarations count: the Sub, the Dim and the call with a space before its
        // parenthesis are not returned.
        assertEquals(List.of("Sum"), names(functions));
        // The ' _' continuations are joined into one declaration; b(2) keeps its parentheses and
        // the As clause is left out.
        assertEquals(List.of("a", "b(2)", "c"), functions.get(0).getParameters());
        // Empty input gives an empty list, not null.
        assertEquals(List.of(), parse(""));
    }
}
