-- The example's tables, for H2 in MySQL mode, in memory (the stand-in for MySQL)
CREATE TABLE goods (
  id BIGINT PRIMARY KEY,
  name VARCHAR(64) NOT NULL
);

CREATE TABLE order_item (
  order_id BIGINT NOT NULL,
  goods_id BIGINT NOT NULL,
  quantity INT NOT NULL,
  PRIMARY KEY (order_id, goods_id)
);
