/*
 * Provides the aligner factory; every aligner it creates is a DiffLineAligner that uses the given
 * whitespace flag.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class AlignmentContext {

  interface AlignerFactory {
    @NotNull
    LineAligner createAligner(boolean ignoreWhitespace);
  }

  @NotNull
  AlignerFactory getAlignerFactory() {
    return DiffLineAligner::new;
  }
}
