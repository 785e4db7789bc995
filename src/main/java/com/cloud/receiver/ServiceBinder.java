/*
 * A Binder that gives clients the ReceiverService it was created with.
 */
package com.cloud.receiver;

import android.os.Binder;

public final class ServiceBinder extends Binder
{
  final ReceiverService service;

  public ServiceBinder(ReceiverService service)
  {
    this.service = service;
  }
}
