package app.aichat;

/**
 * Marker interface.
 */
public interface ChatEvent {}
