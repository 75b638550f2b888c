package com.baidu.privacy.module.authenticate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The password store: salted hashes in the signature file and the key wrapped under each secret. */
@RunWith(RobolectricTestRunner.class)
public class PasswordConfigTest {
    private Context context;
    private PasswordConfig config;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        config = new PasswordConfig();
        config.init(context);
    }

    @Test
    public void storedDigitCodeChecksTrueAndAWrongOneFalse() {
        assertFalse(config.hasCurrentPassword());
        config.setPassword(2, "1234");
        assertEquals(2, config.getPasswordType());
        assertTrue(config.hasCurrentPassword());
        assertTrue(config.checkPassword(2, "1234"));
        assertFalse(config.checkPassword(2, "1235"));
        assertFalse(config.checkPassword(3, "1234"));   // another type holds no code
        assertFalse(config.checkCurrentPassword(""));
    }

    @Test
    public void patternAndSecurityAnswerSurviveAReloadWithTheSameKey() {
        config.setGraphPassword("14789");
        config.setPasswordType(1);
        config.setSecurityQuestion("Q?", "blue");
        byte[] key = config.getSecureKey();
        assertNotNull(key);
        config.syncSignature(context);   // waits for the write

        PasswordConfig reloaded = new PasswordConfig();
        reloaded.init(context);
        assertEquals(1, reloaded.getPasswordType());
        assertEquals("Q?", reloaded.getSecurityQuestion());
        assertFalse(reloaded.checkGraphPassword("14785"));
        assertFalse(reloaded.checkSecurityAnswer("red"));
        assertTrue(reloaded.checkGraphPassword("14789"));
        assertArrayEquals(key, reloaded.getSecureKey());
        assertTrue(reloaded.checkSecurityAnswer("blue"));
        assertArrayEquals(key, reloaded.getSecureKey());
    }
}
