package app.zendario

/** What a new creator project is made from; the init step hands it to the screen's create callback. */
class CreateProjectParams
