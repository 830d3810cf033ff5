/*
 * Runs the program's main with an automaton file in dot form and one input string per track.
 * Captures standard output and compares each printed line with the expected alignment of a track.
 * One test writes its own automaton to a temporary folder, and the others read files under
 * examples.
 */
package de.telnono.algorithms.dijkstra.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The program as a user starts it: an automaton file and one string per track, the alignment read
 * back from what it prints.
 */
public class TestDijkstraAlgorithmTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Swaps System.out for a buffer and restores it in finally, so a failing run can't leave later
	 * tests printing into the buffer. Splitting on \R gives one element per printed line and drops
	 * trailing empty ones.
	 */
	private static String[] run(String... args) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		try {
			TestDijkstraAlgorithm.main(args);
		} finally {
			System.setOut(out);
		}
		return printed.toString(StandardCharsets.UTF_8).split("\\R");
	}

	@Test
	public void oneTrackPrintsTheAlignmentWithTheWrongCharacterSubstituted() {
		// abx prints x aligned to c, a single substitution.
		assertArrayEquals(new String[] { "a:ab:bx:c" }, run("examples/single.dot", "abx"));
	}

	@Test
	public void twoTracksPrintOneLinePerTrack() {
		assertArrayEquals(new String[] { "a:ab:b", "c:cx:d" }, run("examples/two-tracks.dot", "ab", "cx"));
	}

	@Test
	public void emptyMovesAreBypassedAfterTheFileIsRead() throws Exception {
		// init -> 0, 0 -> 1 on any character, then a, b, and two empty moves from 3, to c and to d
		File automaton = folder.newFile("empty-moves.dot");
		Files.writeString(automaton.toPath(), String.join("\n",
				"digraph A {",
				" node [shape = doublecircle]; 6;",
				" node [shape = circle]; 0; 1; 2; 3; 4; 5;",
				" init -> 0;",
				" 0 -> 1 [label=\"X\\nX\\nX\\nX\\nX\\nX\\nX\\nX\"];",
				" 1 -> 2 [label=\"0\\n1\\n1\\n0\\n0\\n0\\n0\\n1\"];",
				" 2 -> 3 [label=\"0\\n1\\n1\\n0\\n0\\n0\\n1\\n0\"];",
				" 3 -> 4 [label=\"1\\n1\\n1\\n1\\n1\\n1\\n1\\n1\"];",
				" 3 -> 5 [label=\"1\\n1\\n1\\n1\\n1\\n1\\n1\\n1\"];",
				" 4 -> 6 [label=\"0\\n1\\n1\\n0\\n0\\n0\\n1\\n1\"];",
				" 5 -> 6 [label=\"0\\n1\\n1\\n0\\n0\\n1\\n0\\n0\"];",
				"}"));
		// The two inputs differ only in their last character, so each run must take a different
		// empty move out of state 3.
		assertArrayEquals(new String[] { "a:ab:bc:c" }, run(automaton.getPath(), "abc"));
		assertArrayEquals(new String[] { "a:ab:bd:d" }, run(automaton.getPath(), "abd"));
	}

	@Test
	public void randomStringsUseTheProgramsSymbols() {
		String random = TestDijkstraAlgorithm.getRandomString(200);
		assertEquals(200, random.length());
		// The output is random, so only its length and alphabet are checked.
		assertTrue(random.matches("[SCRIPT< @VB]*"));
	}
}
