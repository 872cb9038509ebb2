package org.springframework.web.bind.annotation;

/** Tiny copy of Spring's annotation for the parsed sample. */
public @interface RestController {
    String value() default "";
}
