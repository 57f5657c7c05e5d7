package com.ixlalor.opsports.model.cricket;

/**
 * The extras of an innings. No figure of it is shown, so it holds none.
 */
public class Extra {
}
