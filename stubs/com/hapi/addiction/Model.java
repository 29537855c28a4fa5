// Stand-in for the private com.hapi.addiction library: the server's reply envelope, whose payload
// is read from data.
package com.hapi.addiction;

public class Model<T> {
    public T data;
}
