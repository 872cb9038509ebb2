package org.springframework.boot.autoconfigure;

/** The Spring Boot annotation, as the sample project sees it from its dependencies. */
public @interface SpringBootApplication {
}
