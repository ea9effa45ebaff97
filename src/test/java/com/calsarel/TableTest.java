/*
 * Loads a CSV into a table, reads and edits one cell and saves it again, checking that quoting
 * survives the round trip.
 */
package com.calsarel;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TableTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void csvRoundTripKeepsQuotesCommasLineBreaksAndMyanmarText() throws Exception {
        String dir = folder.getRoot().toString();
        // The his row's value is quoted, with a comma, doubled quotes and a line break inside. The
        // header row is not counted, so the size is 2.
        String csv = "item,value,date,key\nphone,0912,,\nhis,\"3D \u1011\u102d\u102f\u1038, \"\"a\"\"\nb\",1-1-2026 9:0,11\n";
        Files.writeString(Path.of(dir, "in.csv"), csv);
        table account = new table();
        account._loadtablefromcsv(dir, "in.csv", true);
        assertEquals(2, account._getsize());
        assertEquals("3D \u1011\u102d\u102f\u1038, \"a\"\nb", account._getvalue(1, 1));
        account._setvalue(1, 0, "09,55");
        account._savetabletocsv(dir, "out.csv");
        // Output must match the input byte for byte except that the edited value, holding a comma,
        // is now quoted.
        assertEquals(csv.replace("0912", "\"09,55\""), Files.readString(Path.of(dir, "out.csv")));
    }
}
