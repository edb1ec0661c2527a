/*
 * A runtime marker that makes annotated methods return their value wrapped in a Result.
 */
package io.v.nutz.annontation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ViReturn {
}
