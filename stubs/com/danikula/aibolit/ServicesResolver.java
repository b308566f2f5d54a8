/*
 * Stand-in for the Aibolit injection library's service resolver, which no registry serves;
 * written from this project's callers. See README.md.
 */
package com.danikula.aibolit;

public interface ServicesResolver {

    Object resolve(Class<?> serviceClass);
}
