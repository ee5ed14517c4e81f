package order

/** An item the profile's points icon report takes along (TaskDispatch case 19); nothing of it is read. */
class OrderItem
