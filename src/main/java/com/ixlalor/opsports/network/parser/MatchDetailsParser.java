/*
 * An empty class that declares no fields, methods or parsing behaviour.
 */
package com.ixlalor.opsports.network.parser;

public class MatchDetailsParser {
}
