/*
 * Builds automata as lanes of from, to, track and character, and input strings as linear word
 * graphs. Runs coGraph and linespace on one track, or coGraphmuli, linespacemulti and multilinear2
 * on two. Asserts that every class returns the same alignment and the same edit distance. An
 * alignment pairs each input character with an automaton character as x:y, with one string per
 * track.
 */
package de.telnono.algorithms.dijkstra.model;

import static de.telnono.algorithms.dijkstra.model.TestGraphs.automaton;
import static de.telnono.algorithms.dijkstra.model.TestGraphs.word;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The whole-graph and the linear-space alignments give the same least cost on the same input.
 */
public class AlignmentTest {
	/**
	 * Every automaton here starts in state 0, and each test picks its own end state.
	 */
	private static final List<Integer> START = Arrays.asList(0);

	@Test
	public void oneTrackWholeGraphAndLinearSpaceAgreeOnAnInsertionAndADeletion() {
		Graph abc = automaton(4, new int[] { 0, 1, 1, 'a' }, new int[] { 1, 2, 1, 'b' }, new int[] { 2, 3, 1, 'c' });
		// Input xab against the path abc: x has no automaton counterpart and c has no input
		// counterpart, giving cost 2.
		assertBothGive("x:\u00ffa:ab:b\u00ff:c", 2, abc, 3, "xab");
	}

	@Test
	public void aFirstStringOfOneCharacterIsAlignedByEveryClass() {
		Graph ab = automaton(3, new int[] { 0, 1, 1, 'a' }, new int[] { 1, 2, 1, 'b' });
		assertBothGive("a:a\u00ff:b", 1, ab, 2, "a");
		Graph abcd = automaton(5, new int[] { 0, 1, 1, 'a' }, new int[] { 1, 2, 1, 'b' }, new int[] { 2, 3, 2, 'c' }, new int[] { 3, 4, 2, 'd' });
		assertAllThreeGive(new String[] { "a:a%:b", "c:cd:d" }, 1, abcd, 4, "a", "cd");
	}

	@Test
	public void anUnreachableEndGivesNoAlignmentAtTheCutoffCost() {
		Graph apart = automaton(4, new int[] { 0, 1, 1, 'a' }, new int[] { 2, 3, 1, 'b' });
		// No lane joins state 1 to state 2, so end state 3 can't be reached, and both classes give
		// an empty alignment at cost 999.
		assertBothGive("", 999, apart, 3, "ab");
	}

	@Test
	public void twoTracksWholeGraphAndBothLinearSpaceVariantsAgree() {
		// track 1 reads b and then c in a loop, track 2 reads b after each of them
		Graph loop = automaton(3, new int[] { 0, 1, 1, 'b' }, new int[] { 1, 2, 2, 'b' }, new int[] { 2, 1, 1, 'c' });
		// Track 1 aligns a to b and b to c, one substitution each, while track 2 matches
		// throughout, giving cost 2.
		assertAllThreeGive(new String[] { "a:bc:cb:c", "b:bb:bb:b" }, 2, loop, 2, "acb", "bbb");
	}

	@Test
	public void twoTracksAnInsertionOnAnEndedTrackStaysOpenToAllThree() {
		// track 2 reads c, track 1 a, track 2 d, then track 1 reads b in a loop; the c of track 2
		// is used up before track 1 moves, so the missing d is an insertion on an ended track
		Graph cad = automaton(4, new int[] { 0, 1, 2, 'c' }, new int[] { 1, 2, 1, 'a' }, new int[] { 2, 3, 2, 'd' }, new int[] { 3, 3, 1, 'b' });
		assertAllThreeGive(new String[] { "a:ab:bb:b", "c:c%:d" }, 1, cad, 3, "abb", "c");
	}

	/**
	 * Builds a fresh word graph for every constructor and execute call, so neither class sees a
	 * graph the other has run on.
	 */
	private static void assertBothGive(String best, int cost, Graph automaton, int endState, String track) {
		List<Integer> end = Arrays.asList(endState);
		coGraph whole = new coGraph(word(track, 1), automaton, START, end);
		assertEquals(best, whole.execute(word(track, 1), automaton));
		assertEquals(cost, whole.getEditDistance());
		linespace linear = new linespace(word(track, 1), automaton, START, end);
		assertEquals(best, linear.execute(word(track, 1), automaton));
		assertEquals(cost, linear.getEditDistance());
	}

	private static void assertAllThreeGive(String[] best, int cost, Graph automaton, int endState, String track1, String track2) {
		List<Integer> end = Arrays.asList(endState);
		coGraphmuli whole = new coGraphmuli(Arrays.asList(word(track1, 1), word(track2, 2)), automaton, START, end, 2);
		assertArrayEquals(best, whole.execute());
		assertEquals(cost, whole.GetEditDistance());
		List<Graph> words = Arrays.asList(word(track1, 1), word(track2, 2));
		linespacemulti linear = new linespacemulti(words, automaton, START, end, 2);
		assertArrayEquals(best, linear.execute(words, automaton));
		assertEquals(cost, linear.GetEditDistance());
		// Rebuilt so multilinear2 gets word graphs that linespacemulti has not run on, since the
		// linear-space classes may empty a graph's vertex map.
		words = Arrays.asList(word(track1, 1), word(track2, 2));
		multilinear2 second = new multilinear2(words, automaton, START, end, 2);
		assertArrayEquals(best, second.execute(words, automaton));
		assertEquals(cost, second.GetEditDistance());
	}
}
