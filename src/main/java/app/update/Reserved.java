/*
 * Empty package-private class with no members or behavior.
 */
package app.update;

class Reserved {}
