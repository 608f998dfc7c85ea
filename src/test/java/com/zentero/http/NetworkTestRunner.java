/*
 * A Robolectric runner whose sandbox leaves org.apache.http classes to the parent class loader, so
 * the tests use the library on the test classpath instead of classes loaded inside the sandbox.
 */
package com.zentero.http;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Runs tests that send requests: Apache HttpClient comes from httpclient 4.5, not android-all. */
public class NetworkTestRunner extends RobolectricTestRunner {
  public NetworkTestRunner(Class<?> testClass) throws InitializationError {
    super(testClass);
  }

  @Override
  protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
    return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
        .doNotAcquirePackage("org.apache.http.")
        .build();
  }
}
