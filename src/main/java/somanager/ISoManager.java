package somanager;

/**
 * The .so manager the resource hub serves (one hub per manager).
 */
public interface ISoManager {
}
