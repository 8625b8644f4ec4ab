package com.norlavio.users.interf;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable contract for any type that exposes its items as a List.
 */
public interface ListData<T> extends Serializable {

    List<T> getList();
}
