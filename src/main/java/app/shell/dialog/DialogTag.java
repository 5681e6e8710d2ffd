package app.shell.dialog;

// Marker type that selects the builder-based constructors of CenterDialog.
public abstract class DialogTag {}
