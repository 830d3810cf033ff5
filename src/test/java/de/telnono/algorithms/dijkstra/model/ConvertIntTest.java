/*
 * Checks ConvertInt, which packs one digit per stack into a single int, here with stack sizes 3
 * and 4.
 */
package de.telnono.algorithms.dijkstra.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConvertIntTest {
	private final ConvertInt converter = new ConvertInt(new int[] { 3, 4 });

	@Test
	public void encodeAndDecodeAreInverse() {
		// A mixed radix with weights 1 and 3: digits 2 and 1 give 2*1 + 1*3 = 5. An array of the
		// wrong length gives -1.
		assertEquals(5, converter.returnInt(new int[] { 2, 1 }));
		assertArrayEquals(new int[] { 2, 1 }, converter.returnArray(5));
		assertEquals("2,1,", converter.returnArrayString(5));
		assertEquals(-1, converter.returnInt(new int[] { 2 }));
	}

	@Test
	public void weightsCountAndLast() {
		assertArrayEquals(new int[] { 1, 3 }, converter.returmMul());
		assertEquals(12, converter.returnCount());
		// The count is 3*4 = 12 codes, and the last index is 11.
		assertEquals(11, converter.returnLast());
	}

	@Test
	public void plusOneRaisesTheDigitOfTheGivenStack() {
		// Stacks are numbered from 1: stack 1 adds its weight 1 (4 to 5), and stack 2 adds 3 (5 to
		// 8).
		assertEquals(5, converter.returnPlusOne(4, 1));
		assertEquals(8, converter.returnPlusOne(5, 2));
	}

	@Test
	public void checkIndexLooksAtTheDigitOfTheGivenStackOnly() {
		// Code 5 has digits 2 and 1; here the check holds where the stack's digit is one more than
		// the second argument.
		assertTrue(converter.checkIndex(5, 1, 1));
		assertTrue(converter.checkIndex(5, 0, 2));
		assertFalse(converter.checkIndex(5, 1, 2));
		assertFalse(converter.checkIndex(5, 0, 1));
	}
}
