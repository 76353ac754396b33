/*
 * Options for matching; DEFAULT is the only constant.
 */
package norterex;

enum MatchOptions {
	DEFAULT
}
