/*
 * Names three alignment choices: begin, center and fill.
 */
package norterex;

enum Align {
  BEGIN, CENTER, FILL
}
