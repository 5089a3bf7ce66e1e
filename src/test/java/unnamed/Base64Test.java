/*
 * Checks Base64 against the JDK encoder on random inputs of 0 to 39 bytes, including decoding
 * back. It also checks that whitespace is skipped when decoding and that malformed text gives
 * null.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Random;
import org.junit.Test;

public class Base64Test {
	@Test
	public void encodesAndDecodesLikeTheJdk() {
		assertEquals("TWFu", Base64.encode("Man".getBytes()));
		assertEquals("TQ==", Base64.encode(new byte[] {0x4D}));
		Random random = new Random(7);
		for (int n = 0; n < 40; n++) {
			byte[] bytes = new byte[n];
			random.nextBytes(bytes);
			String text = Base64.encode(bytes);
			assertEquals(java.util.Base64.getEncoder().encodeToString(bytes), text);
			assertArrayEquals(bytes, Base64.decode(text));
		}
		// Space, CR, LF and tab between characters are ignored.
		assertArrayEquals("Man".getBytes(), Base64.decode("T W\r\nF\tu"));
	}

	@Test
	public void badInputGivesNull() {
		// Each of these gives null: a length that is not a multiple of four, data after padding,
		// set bits left under the padding (R where Q would end cleanly), and a character outside
		// the alphabet.
		assertNull(Base64.decode("TWF"));
		assertNull(Base64.decode("TQ==TWFu"));
		assertNull(Base64.decode("TR=="));
		assertNull(Base64.decode("TW\u00e9="));
	}
}
