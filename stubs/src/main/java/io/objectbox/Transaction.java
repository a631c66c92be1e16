// Stand-in for ObjectBox's Transaction: the stand-in store writes under its own lock instead.
package io.objectbox;

public class Transaction {
}
